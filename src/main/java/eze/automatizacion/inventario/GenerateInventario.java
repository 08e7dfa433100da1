/*
 * Command-line entry point that reads a CMDB inventory workbook (first argument) and a local
 * inventory workbook (second), loads each into its own DataParent, and compares the two row lists.
 * Row positions flagged with a wrong status in the local data stop the run and are printed.
 * Otherwise the set of serial numbers that differ decides the output: an empty set writes a
 * bulk-modification template from the CMDB rows, and a non-empty set writes an errors workbook.
 * Both file names use the location taken from the CMDB Excel. A single "info" argument prints the
 * flow description; anything else prints usage.
 */
package eze.automatizacion.inventario;

import eze.automatizacion.inventario.excel.read.Excel;
import eze.automatizacion.inventario.excel.write.ExcelWrite;
import eze.automatizacion.inventario.model.DataParent;
import eze.automatizacion.inventario.utilizades.UtilidadesList;

import java.io.IOException;
import java.util.Set;

public class GenerateInventario {

    public static void main(String[] args) throws IOException {

        System.out.println("");
        // Arguments beyond the second are ignored; zero or one argument falls through to the info
        // or usage branch.
        if (args != null && args.length > 1) {
            String cmdbFile = args[0];
            String localFile = args[1];

            Excel cmdbExcel = new Excel(cmdbFile);
            Excel localExcel = new Excel(localFile);

            // Both Excel objects were just constructed, so the sheet checks are what decide this;
            // if either sheet is missing, the method ends without printing anything.
            if (cmdbExcel != null && cmdbExcel.getSheet() != null && localExcel != null && localExcel.getSheet() != null) {
                DataParent dataCMDB = new DataParent();
                DataParent dataLOCAL = new DataParent();

                // Obtenemos la data de cada excel.
                cmdbExcel.obtenerData("CMDB", dataCMDB);
                // Only the local data's error list is checked below, so rows CMDB records as
                // errors do not block the comparison.
                localExcel.obtenerData("LOCAL", dataLOCAL);

                // Si existe algún error no realizamos la comparación.
                if (dataLOCAL.getErrorStatus() != null && dataLOCAL.getErrorStatus().size() > 0) {
                    System.out.println("[LOCAL] Estado incorrecto en las siguientes filas: ");
                    UtilidadesList.printIntList(dataLOCAL.getErrorStatus());
                } else {
                    // Si alguna de las listas está vacía no realizamos la comparación.
                    if (dataCMDB.getData() != null && !dataCMDB.getData().isEmpty() && dataLOCAL.getData() != null && !dataLOCAL.getData().isEmpty()) {

                        // Revisamos las diferencias con respecto a las listas.
                        Set<String> diferencias = UtilidadesList.compareDataExcel(dataCMDB.getData(), dataLOCAL.getData());

                        // An empty set means each record in either list has a match in the other,
                        // as judged by List.contains on Data.
                        if (diferencias.size() == 0) {
                            System.out.println(" CORRECTO: NO EXISTEN DIFERENCIAS. (•‿•)");
                            ExcelWrite.writePlantillaModificacionMasiva(dataCMDB.getData(), cmdbExcel.getLocation());
                        } else {
                            // Generamos el Excel con las diferencias.
                            ExcelWrite.writeError(diferencias, dataCMDB, dataLOCAL, cmdbExcel.getLocation());
                        }

                    } else {
                        System.out.println("(╯°□°）╯ [ERROR] NO HAY LISTAS PARA COMPARAR (╯°□°）╯");
                    }

                }
            }

        } else {
            // The match is case-sensitive, so "INFO" or any other single argument prints the usage
            // text.
            if (args != null && args.length == 1 && args[0].equals("info")) {
                System.out.println(info());
            } else {
                System.out.println(
                        "- Uso: java -jar revision-inventario-{version}.jar {Inventario CMDB}.xlsx {Inventario local}.xls \n" +
                                "- Info: java -jar revision-inventario-{version}.jar info");
            }
        }

    }

    public static String info() {
        return "Este aplicativo realizada el siguiente flujo:\n" +
                "1. Extrae valores del primer excel informado -> lista de datos CMDB\n" +
                "\t\t1.1 Extrae la localidad de la fila \"Location\"\n" +
                "2. Extrae valores del segundo excel informado -> lista de datos LOCAL\n" +
                "\t\t2.1 Si no encuentra las columnas -> ERROR\n" +
                "\t\t2.2 Si encuentra un una fila una celda vacía -> ERROR\n" +
                "\t\t2.3 Si el estado no es correcto -> ERROR\n" +
                "\t\t2.4 Si TODAS las columnas están vacías -> IGNORA\n" +
                "3. Si no existen errores realiza la comparación de las dos listas\n" +
                "4. Tras las comparación:\n" +
                "\t\t2.1 Si no hay diferencia -> GENERA EXCEL DE PLANTILLA COMPARACIÓN MASIVA\n" +
                "\t\t2.1 Si hay diferencias -> GNERAR EXCEL DE ERRORES\n";
    }

}
