package eze.automatizacion.inventario.excel.write;

import eze.automatizacion.inventario.model.Data;
import eze.automatizacion.inventario.model.DataParent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes the result workbooks as .xlsx with Apache POI, using relative names, so the files land in
 * the working directory.
 */
public class ExcelWrite {

    final static String STATUS = "Work notes";
    final static String ASSET_TAG = "Asset tag";
    final static Integer LENGTH_TOTAL = 20;

    final static String COLUM_01 = "Serial Number";
    final static String COLUM_02 = "Estado en Local";
    final static String COLUM_03 = "Estado en CMDB";

    /**
     * Método encargado de generar el Excel de plantilla de modificación masiva.
     *
     * @param data.     Lista de datos obtenidos del inventario de CMDB.
     * @param location. Localidad usada en el nombre del archivo.
     */
    public static void writePlantillaModificacionMasiva(final List<Data> data, final String location) {

        // Create an instance of Workbook
        Workbook workbook = new XSSFWorkbook();

        // Create a sheet
        Sheet sheet = workbook.createSheet("Datos");

        // Row 0 holds the header, so list item i goes to row i + 1; the third item lands in row 3.
        int rowId = 1;
        Row row = sheet.createRow(0);
        Cell cell = row.createCell(0);
        cell.setCellValue(ASSET_TAG);
        cell = row.createCell(1);
        cell.setCellValue(STATUS);

        for (Data d : data) {
            // Create a row
            row = sheet.createRow(rowId);

            cell = row.createCell(0);
            cell.setCellValue(d.getAssetTag());
            cell = row.createCell(1);
            cell.setCellValue(d.getStatus());

            rowId++;
        }

        // An existing file with this name is overwritten. A null location yields
        // "Plantilla_modificación_masiva_null.xlsx". Write failures are only printed, and the
        // caller is not told.
        try (workbook; FileOutputStream archivo = new FileOutputStream("Plantilla_modificación_masiva_" + location + ".xlsx")) {

            System.out.println("Existen " + data.size() + " elementos analizados.");
            workbook.write(archivo);
            System.out.println("Archivo Plantilla de modificación masiva creado con éxito.");

        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Método encargado de generar el Excel con las diferencias encontradas.
     *
     * @param diferencia. SET con las diferencias.
     * @param dataPCMDB.  Objeto con datos obtenidos del inventario de CMDB.
     * @param dataPLOCAL. Objeto con datos obtenidos del inventario de LOCAL.
     * @param location.   Localidad usada en el nombre del archivo.
     */
    public static void writeError(final Set<String> diferencia, final DataParent dataPCMDB, final DataParent dataPLOCAL, final String location) {

        final var dataCMDB = dataPCMDB.getData();
        final var dataLOCAL = dataPLOCAL.getData();

        // Create an instance of Workbook
        Workbook workbook = new XSSFWorkbook();

        // Create a sheet
        Sheet sheet = workbook.createSheet("Datos");

        int rowId = 1;
        Row row = sheet.createRow(0);
        Cell cell = row.createCell(0);
        cell.setCellValue(COLUM_01); // Serial Number
        cell = row.createCell(1);
        cell.setCellValue(COLUM_02); // Estado en Local
        cell = row.createCell(2);
        cell.setCellValue(COLUM_03); // Estado en CMDB

        // Rows follow HashSet iteration order, not input order. Each serial number scans both
        // lists, so the cost grows with differences times list size.
        for (String serialNumber : diferencia) {
            // If a serial number appears more than once, the first match supplies the status.
            final Data CMDB = dataCMDB.stream().filter(dat -> dat.getSerialNumber().equals(serialNumber)).findFirst().orElse(null);
            final Data local = dataLOCAL.stream().filter(dat -> dat.getSerialNumber().equals(serialNumber)).findFirst().orElse(null);

            // Create a row
            row = sheet.createRow(rowId);

            cell = row.createCell(0);
            cell.setCellValue(serialNumber);

            // A serial missing locally shows "No está picado", and one missing from CMDB shows "No
            // está \"In Stock\"". A serial found on both sides shows both statuses.
            if (local != null) {
                cell = row.createCell(1);
                cell.setCellValue(local.getStatus());

            } else {
                cell = row.createCell(1);
                cell.setCellValue("No está picado");
            }

            if (CMDB != null) {
                cell = row.createCell(2);
                cell.setCellValue(CMDB.getStatus());

            } else {
                cell = row.createCell(2);
                cell.setCellValue("No está \"In Stock\"");
            }

            rowId++;

        }

        // Same naming, overwrite and error rules as the template file.
        try (workbook; FileOutputStream archivo = new FileOutputStream("errores_" + location + ".xlsx")) {

            System.out.println("Existen " + diferencia.size() + " elementos con errores.");
            workbook.write(archivo);
            System.out.println("Archivo Excel de errores ha sido creado con éxito.");

        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

}
