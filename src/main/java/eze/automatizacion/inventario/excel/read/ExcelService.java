/*
 * Declares an empty class with no members or behaviour.
 */
package eze.automatizacion.inventario.excel.read;

public class ExcelService {
}
