package eze.automatizacion.inventario.excel.read;

import eze.automatizacion.inventario.model.Data;
import eze.automatizacion.inventario.model.DataParent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads an inventory workbook (.xlsx or .xls). The first row of the first sheet holds the headers,
 * and columns are found by their header text.
 */
public class Excel {

    final static String SERIAL_NUMBER = "Serial number";
    final static String STATUS = "Status";
    final static String ASSET_TAG = "Asset tag";
    final static String LOCATION = "Location";

    /**
     * Estados aceptados en el inventario local: los subestados "In Stock" de CMDB.
     */
    final static List<String> ESTADOS = List.of("Available", "Reserved", "Defective", "Pending repair",
            "Pending install", "Pending disposal", "Pending transfer", "Pre-allocated");

    private final Workbook workbook;
    private final DataFormatter formatter = new DataFormatter();
    private final FormulaEvaluator evaluator;
    private String location;

    public Excel(final String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            this.workbook = WorkbookFactory.create(in);
        }
        this.evaluator = workbook.getCreationHelper().createFormulaEvaluator();
    }

    /**
     * Primera hoja del libro, o null si no tiene ninguna.
     */
    public Sheet getSheet() {
        return workbook.getNumberOfSheets() > 0 ? workbook.getSheetAt(0) : null;
    }

    /**
     * Primer valor no vacío de la columna "Location" leído del libro de CMDB, o null.
     */
    public String getLocation() {
        return location;
    }

    /**
     * Método encargado de extraer los datos de la primera hoja.
     *
     * @param origen. "CMDB" o "LOCAL"; en LOCAL las filas incompletas o con estado incorrecto son
     *                errores.
     * @param data.   Objeto donde se guardan los datos y las filas con error (número de fila de Excel).
     */
    public void obtenerData(final String origen, final DataParent data) {
        final boolean local = "LOCAL".equals(origen);
        final Sheet sheet = getSheet();

        // Columnas por el texto de su cabecera.
        final Map<String, Integer> columnas = new HashMap<>();
        final Row cabecera = sheet.getRow(0);
        if (cabecera != null) {
            for (Cell cell : cabecera) {
                columnas.putIfAbsent(texto(cell), cell.getColumnIndex());
            }
        }

        final List<String> necesarias = local ? List.of(SERIAL_NUMBER, STATUS) : List.of(SERIAL_NUMBER, STATUS, ASSET_TAG);
        boolean faltan = false;
        for (String columna : necesarias) {
            if (!columnas.containsKey(columna)) {
                System.out.println("[ERROR] [" + origen + "] No se encuentra la columna \"" + columna + "\".");
                faltan = true;
            }
        }
        if (faltan) {
            return;
        }

        for (int i = 1; i <= sheet.getLastRowNum(); i++) {
            final Row row = sheet.getRow(i);
            if (row == null) {
                continue;
            }

            final String serialNumber = texto(row.getCell(columnas.get(SERIAL_NUMBER)));
            final String status = texto(row.getCell(columnas.get(STATUS)));
            final String assetTag = local ? null : texto(row.getCell(columnas.get(ASSET_TAG)));

            // Si TODAS las columnas están vacías se ignora la fila.
            if (serialNumber.isEmpty() && status.isEmpty() && (local || assetTag.isEmpty())) {
                continue;
            }

            // En local una celda vacía o un estado incorrecto es un error.
            if (local && (serialNumber.isEmpty() || status.isEmpty() || !ESTADOS.contains(status))) {
                data.addErrorStatus(i + 1);
                continue;
            }

            if (!local && location == null && columnas.containsKey(LOCATION)) {
                final String localidad = texto(row.getCell(columnas.get(LOCATION)));
                location = localidad.isEmpty() ? null : localidad;
            }

            data.getData().add(new Data(serialNumber, status, assetTag));
        }
    }

    private String texto(final Cell cell) {
        return formatter.formatCellValue(cell, evaluator).trim();
    }

}
