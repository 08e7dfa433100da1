/*
 * Exercises the command-line entry point end to end. Each test writes a CMDB workbook (.xlsx) and
 * a local workbook (.xls) into a JUnit temporary directory, runs main with their paths while
 * capturing standard output, and then checks either the printed text or the workbook that main
 * leaves in the working directory. libro builds the inputs, run swaps and restores System.out, and
 * leer turns an output sheet into a map and then deletes the file.
 */
package eze.automatizacion.inventario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenerateInventarioTest {

    /**
     * Holds only the input workbooks; the output files are read by bare name, which is why leer
     * has to remove them itself.
     */
    @TempDir
    Path dir;

    /** Runs main as a user does and returns what it printed. */
    static String run(final String... args) throws IOException {
        // Kept so that the finally block restores the real stream even if main throws; otherwise
        // later tests would keep printing into a stale buffer.
        final PrintStream out = System.out;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush with an explicit UTF-8 encoding, matched by toString below, keeps accented
        // output such as "está" intact whatever the platform's default charset.
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            GenerateInventario.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }

    /** Writes a workbook whose first sheet holds the given rows; a null row is left out. */
    String libro(final String name, final Workbook wb, final Object[]... rows) throws IOException {
        // Row indices follow array positions, so a null entry leaves a row that was never created
        // (getRow returns null) while an empty array creates a row with no cells; the tests use
        // both kinds of blank row.
        final Sheet sheet = wb.createSheet("Hoja1");
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] == null) {
                continue;
            }
            final Row row = sheet.createRow(i);
            for (int c = 0; c < rows[i].length; c++) {
                // A Double becomes a numeric cell, so 12345d checks that a serial stored as a
                // number is formatted as the text 12345 and still matches the same serial in the
                // other file.
                if (rows[i][c] instanceof Double) {
                    row.createCell(c).setCellValue((Double) rows[i][c]);
                } else if (rows[i][c] != null) {
                    row.createCell(c).setCellValue((String) rows[i][c]);
                }
            }
        }
        final File file = dir.resolve(name).toFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        // The workbook is closed here, so each call needs its own new workbook instance.
        wb.close();
        return file.getPath();
    }

    /** Reads the workbook that main wrote into the working directory, then deletes it. */
    static Map<String, String> leer(final String name) throws IOException {
        final Map<String, String> filas = new HashMap<>();
        try (Workbook wb = WorkbookFactory.create(new File(name))) {
            for (Row row : wb.getSheetAt(0)) {
                // Column 0 is the key, and columns 1 and 2 are joined with "|"; a row without a
                // third cell maps to its second cell alone, as the two-column template rows do.
                filas.put(row.getCell(0).getStringCellValue(), row.getCell(1).getStringCellValue()
                        + (row.getCell(2) == null ? "" : "|" + row.getCell(2).getStringCellValue()));
            }
        } finally {
            // In finally so that the output file is gone even when reading fails, and the next
            // test cannot see it.
            Files.deleteIfExists(Path.of(name));
        }
        return filas;
    }

    @Test
    void usageAndInfo() throws IOException {
        // No arguments, or a single argument other than "info", are expected to print the usage
        // hints; "info" must print exactly the text of info().
        assertTrue(run().contains("- Uso: java -jar revision-inventario-{version}.jar {Inventario CMDB}.xlsx {Inventario local}.xls"));
        assertTrue(run("solo-uno.xlsx").contains("- Info: java -jar revision-inventario-{version}.jar info"));
        assertTrue(run("info").contains(GenerateInventario.info()));
    }

    @Test
    void listasIgualesGeneranPlantilla() throws IOException {
        // The header " Status " has surrounding spaces and the local sheet swaps the column order,
        // so a match here depends on headers being trimmed and looked up by their text.
        final String cmdb = libro("cmdb.xlsx", new XSSFWorkbook(),
                new Object[]{"Serial number", " Status ", "Asset tag", "Location"},
                new Object[]{"S1", "Available", "AT1", "Madrid"},
                null,
                new Object[]{12345d, "Reserved", "AT2", "Madrid"});
        final String local = libro("local.xls", new HSSFWorkbook(),
                new Object[]{"Status", "Serial number"},
                new Object[]{"Available", "S1"},
                new Object[]{},
                new Object[]{"Reserved", 12345d});

        final String salida = run(cmdb, local);

        assertTrue(salida.contains("CORRECTO: NO EXISTEN DIFERENCIAS"), salida);
        // Expects a header row mapping "Asset tag" to "Work notes" and one row per asset tag with
        // its status; the file name takes the CMDB location, Madrid.
        assertEquals(Map.of("Asset tag", "Work notes", "AT1", "Available", "AT2", "Reserved"),
                leer("Plantilla_modificación_masiva_Madrid.xlsx"));
    }

    @Test
    void diferenciasGeneranErrores() throws IOException {
        // Row A has an empty Location, so the first non-empty value, Sevilla from row B, names the
        // output; the later "Otra" is ignored once a location is set.
        final String cmdb = libro("cmdb.xlsx", new XSSFWorkbook(),
                new Object[]{"Serial number", "Status", "Asset tag", "Location"},
                new Object[]{"A", "Available", "AT1", ""},
                new Object[]{"B", "Available", "AT2", "Sevilla"},
                new Object[]{"D", "Reserved", "AT3", "Otra"});
        final String local = libro("local.xls", new HSSFWorkbook(),
                new Object[]{"Serial number", "Status"},
                new Object[]{"A", "Available"},
                new Object[]{"C", "Available"},
                new Object[]{"D", "Defective"});

        run(cmdb, local);

        // Each differing serial maps to "local status|CMDB status", with a placeholder for the
        // side that lacks it; A matches on both sides and is absent.
        assertEquals(Map.of("Serial Number", "Estado en Local|Estado en CMDB",
                        "B", "No está picado|Available",
                        "C", "Available|No está \"In Stock\"",
                        "D", "Defective|Reserved"),
                leer("errores_Sevilla.xlsx"));
    }

    @Test
    void filasLocalesIncorrectasNoGeneranArchivo() throws IOException {
        final String cmdb = libro("cmdb.xlsx", new XSSFWorkbook(),
                new Object[]{"Serial number", "Status", "Asset tag", "Location"},
                new Object[]{"A", "Available", "AT1", "Bilbao"});
        // Row 3 has an empty status and row 4 a status outside ESTADOS; both are reported by their
        // Excel row number, which is the sheet index plus one.
        final String local = libro("local.xls", new HSSFWorkbook(),
                new Object[]{"Serial number", "Status"},
                new Object[]{"A", "Available"},
                new Object[]{"B", ""},
                new Object[]{"C", "In use"});

        final String salida = run(cmdb, local);

        assertTrue(salida.contains("[LOCAL] Estado incorrecto en las siguientes filas: " + System.lineSeparator()
                + "3" + System.lineSeparator() + "4" + System.lineSeparator()), salida);
        // No errors file and no template are expected when local rows are invalid.
        assertFalse(new File("errores_Bilbao.xlsx").exists());
        assertFalse(new File("Plantilla_modificación_masiva_Bilbao.xlsx").exists());
    }

    @Test
    void columnaQueFaltaEsError() throws IOException {
        final String cmdb = libro("cmdb.xlsx", new XSSFWorkbook(),
                new Object[]{"Serial number", "Status", "Asset tag", "Location"},
                new Object[]{"A", "Available", "AT1", "Bilbao"});
        // The header "Estado" instead of "Status" makes the local read stop before any row is
        // read, so main is expected to report that there are no lists to compare.
        final String local = libro("local.xls", new HSSFWorkbook(),
                new Object[]{"Serial number", "Estado"},
                new Object[]{"A", "Available"});

        final String salida = run(cmdb, local);

        assertTrue(salida.contains("[ERROR] [LOCAL] No se encuentra la columna \"Status\"."), salida);
        assertTrue(salida.contains("[ERROR] NO HAY LISTAS PARA COMPARAR"), salida);
    }

}
