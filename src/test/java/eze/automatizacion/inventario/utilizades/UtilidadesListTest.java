/*
 * Tests the list comparison helpers on fixed CMDB and local lists whose serials cover four cases:
 * equal on both sides, only in CMDB, only local, and present in both with a different status.
 * compareDataExcel is checked by the set of serials it returns, while compareData and
 * compareDataTable are checked through the text they print and the boolean they return, both
 * captured by salida.
 */
package eze.automatizacion.inventario.utilizades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eze.automatizacion.inventario.model.Data;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

class UtilidadesListTest {

    // A equal on both sides, B only in CMDB, C only local, D on both with another status.
    final List<Data> cmdb = List.of(new Data("A", "Available", "AT1"), new Data("B", "Available", "AT2"),
            new Data("D", "Reserved", "AT3"));
    /**
     * Local records carry a null asset tag; Data equality ignores the tag, so A still equals its
     * CMDB record.
     */
    final List<Data> local = List.of(new Data("A", "Available", null), new Data("C", "Defective", null),
            new Data("D", "Pending repair", null));

    /**
     * Runs the call with System.out redirected, asserts its boolean result and returns the
     * captured text; finally restores the stream even when the assertion fails.
     */
    static String salida(final BooleanSupplier llamada, final boolean esperado) {
        final PrintStream out = System.out;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            assertEquals(esperado, llamada.getAsBoolean());
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    void compareDataExcelDevuelveLosSerialesDistintos() {
        // A matches on both sides and is left out; D differs only in status but is still included.
        assertEquals(Set.of("B", "C", "D"), UtilidadesList.compareDataExcel(cmdb, local));
    }

    @Test
    void compareDataYCompareDataTableInformanDeCadaDiferencia() {
        final String texto = salida(() -> UtilidadesList.compareData(cmdb, local), false);
        assertTrue(texto.contains("En CMDB el serial number: B está con estado Available y en local no lo has picado."), texto);
        assertTrue(texto.contains("En local el serial number: C está con estado Defective y en CMDB no está \"In Stock\"."), texto);
        assertTrue(texto.contains("En local el serial number: D está con estado Pending repair y en CMDB está con el estado Reserved."), texto);
        assertFalse(texto.contains("serial number: A "), texto);

        final String tabla = salida(() -> UtilidadesList.compareDataTable(cmdb, local), false);
        // Each cell is padded to 25 characters between bars (for example "No está \"In Stock\"" is
        // 18 characters plus 7 spaces), so the expected strings must keep this exact spacing.
        assertTrue(tabla.contains("|B                        |No está picado           |Available                |"), tabla);
        assertTrue(tabla.contains("|C                        |Defective                |No está \"In Stock\"       |"), tabla);
        assertTrue(tabla.contains("|D                        |Pending repair           |Reserved                 |"), tabla);
        assertFalse(tabla.contains("|A "), tabla);

        // A list compared with a copy of itself must print nothing and return true.
        assertEquals("", salida(() -> UtilidadesList.compareData(cmdb, List.copyOf(cmdb)), true));
        assertEquals("", salida(() -> UtilidadesList.compareDataTable(local, List.copyOf(local)), true));
    }

}
