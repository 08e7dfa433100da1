package eze.automatizacion.inventario.utilizades;

import eze.automatizacion.inventario.model.Data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Comparison and console-printing helpers for inventory lists.
 */
public class UtilidadesList {

    /**
     * Width of every console table column. Cells are padded or cut to exactly 25 characters.
     */
    final static Integer LENGTH_TOTAL = 25;

    /**
     * Método encarga de validar todos los datos
     *
     * @param dataCMDB.  Lista de datos extraídos del Excel de CMDB
     * @param dataLocal. Lista de datos extraídos del Excel local
     * @return true si no existen diferencias
     */
    public static boolean compareData(final List<Data> dataCMDB, final List<Data> dataLocal) {
        // Obtener todos los registros únicos
        final List<Data> difCMDB = dataCMDB.stream()
                .filter(d -> !dataLocal.contains(d)).collect(Collectors.toList());
        // A record counts as different when List.contains finds no equal Data on the other side,
        // so Data.equals decides what is compared. Cost is quadratic in list size.
        final List<Data> difLocal = dataLocal.stream()
                .filter(d -> !dataCMDB.contains(d)).collect(Collectors.toList());

        final List<String> dif = new ArrayList<>(difCMDB.stream().map(Data::getSerialNumber).collect(Collectors.toList()));
        dif.addAll(difLocal.stream().map(Data::getSerialNumber).collect(Collectors.toList()));

        // The set merges a serial number reported from both sides, so a status mismatch yields one
        // entry, not two.
        final Set<String> diferencia = new HashSet<>(dif);

        // True means the set is empty, so the method returns true only when the lists match.
        final boolean sinDiferencias = diferencia.size() == 0;

        if (!sinDiferencias) {
            System.out.println("|---------------------------------------|");
            System.out.println("|---             ERRORES             ---|");
            System.out.println("|---------------------------------------|");

            for (String serialNumber : diferencia) {
                final Data CMDB = dataCMDB.stream().filter(dat -> dat.getSerialNumber().equals(serialNumber)).findFirst().orElse(null);
                final Data local = dataLocal.stream().filter(dat -> dat.getSerialNumber().equals(serialNumber)).findFirst().orElse(null);

                // Both entries present means the serial exists on both sides with a differing
                // record.
                if (CMDB != null && local != null) {
                    System.out.println("En local el serial number: " + serialNumber + " está con estado " + local.getStatus() + " y en CMDB está con el estado " + CMDB.getStatus() + ".");
                }

                // Si no está en CMDB como "In-Stock" y en local sí
                if (CMDB == null && local != null) {
                    System.out.println("En local el serial number: " + serialNumber + " está con estado " + local.getStatus() + " y en CMDB no está \"In Stock\". ");
                }

                // Si están en CMDB como "In-Stock" y en local no
                if (CMDB != null && local == null) {
                    System.out.println("En CMDB el serial number: " + serialNumber + " está con estado " + CMDB.getStatus() + " y en local no lo has picado.");
                }

                System.out.println("");
            }

            return sinDiferencias;
        }

        return sinDiferencias;
    }

    /**
     * Método encarga de obtener los serial number con diferencias
     *
     * @param dataCMDB.  Lista de datos extraídos del Excel de CMDB
     * @param dataLocal. Lista de datos extraídos del Excel local
     * @return SET con los serial number con diferencias
     */
    public static Set<String> compareDataExcel(final List<Data> dataCMDB, final List<Data> dataLocal) {
        // Same rule as compareData, but nothing is printed. An empty set means the lists match.
        // With A equal on both sides, B only in CMDB and C only locally, the result is {B, C}.
        final List<Data> difCMDB = dataCMDB.stream()
                .filter(d -> !dataLocal.contains(d)).collect(Collectors.toList());
        final List<Data> difLocal = dataLocal.stream()
                .filter(d -> !dataCMDB.contains(d)).collect(Collectors.toList());

        final List<String> dif = new ArrayList<>(difCMDB.stream().map(Data::getSerialNumber).collect(Collectors.toList()));
        dif.addAll(difLocal.stream().map(Data::getSerialNumber).collect(Collectors.toList()));

        return new HashSet<>(dif);
    }

    /**
     * Prints the record count, then one line per record.
     */
    public static void printList(final List<Data> data) {
        System.out.println(" -->> REGISTROS: " + data.size());
        for (Data d : data) {
            System.out.println("serialNumber: " + d.getSerialNumber() + ", status: " + d.getStatus());
        }
    }

    public static void printIntList(final List<Integer> intList) {
        for (Integer i : intList) {
            System.out.println(i);
        }
    }

    /**
     * Método encarga de validar todos los datos y mostrarlos en forma de tabla
     *
     * @param dataCMDB.  Lista de datos extraídos del Excel de CMDB
     * @param dataLocal. Lista de datos extraídos del Excel local
     * @return true si no existen diferencias
     */
    public static boolean compareDataTable(final List<Data> dataCMDB, final List<Data> dataLocal) {
        // Obtener todos los registros únicos
        final List<Data> difCMDB = dataCMDB.stream()
                .filter(d -> !dataLocal.contains(d)).collect(Collectors.toList());
        final List<Data> difLocal = dataLocal.stream()
                .filter(d -> !dataCMDB.contains(d)).collect(Collectors.toList());

        final List<String> dif = new ArrayList<>(difCMDB.stream().map(Data::getSerialNumber).collect(Collectors.toList()));
        dif.addAll(difLocal.stream().map(Data::getSerialNumber).collect(Collectors.toList()));

        final Set<String> diferencia = new HashSet<>(dif);

        final boolean sinDiferencias = diferencia.size() == 0;

        if (!sinDiferencias) {
            System.out.println("|-------------------------------------------------------------------------------|");
            System.out.println("|---                                 ERRORES                                 ---|");
            System.out.println("|-------------------------------------------------------------------------------|");
            System.out.println("\n");

            // Builds the whole table first, then prints it in one call.
            StringBuffer sb = new StringBuffer();
            sb.append("|" + formatearTexto("Serial Number") + "|" + formatearTexto("Estado en Local") + "|" + formatearTexto("Estado en CMDB") + "|\n");
            sb.append("|" + generarIgual() + "|" + generarIgual() + "|" + generarIgual() + "|\n");

            // Each row shows serial, local status and CMDB status. A side with no match gets the
            // same placeholder text as the error workbook.
            for (String serialNumber : diferencia) {
                final Data CMDB = dataCMDB.stream().filter(dat -> dat.getSerialNumber().equals(serialNumber)).findFirst().orElse(null);
                final Data local = dataLocal.stream().filter(dat -> dat.getSerialNumber().equals(serialNumber)).findFirst().orElse(null);

                if (CMDB != null && local != null) {
                    sb.append("|" + formatearTexto(serialNumber) + "|" + formatearTexto(local.getStatus()) + "|" + formatearTexto(CMDB.getStatus()) + "|\n");
                }

                // Si no está en CMDB como "In-Stock" y en local sí
                if (CMDB == null && local != null) {
                    sb.append("|" + formatearTexto(serialNumber) + "|" + formatearTexto(local.getStatus()) + "|" + formatearTexto("No está \"In Stock\"") + "|\n");
                }

                // Si están en CMDB como "In-Stock" y en local no
                if (CMDB != null && local == null) {
                    sb.append("|" + formatearTexto(serialNumber) + "|" + formatearTexto("No está picado") + "|" + formatearTexto(CMDB.getStatus()) + "|\n");
                }

                // Separador entre filas
                sb.append("|" + generarGuiones() + "|" + generarGuiones() + "|" + generarGuiones() + "|\n");
            }

            System.out.println(sb.toString());

            return sinDiferencias;
        }

        return sinDiferencias;
    }

    /**
     * Pads with 25 spaces, then cuts to 25 characters. "Serial Number" (13 chars) gets 12 trailing
     * spaces, a 30-char value loses its last 5, and null prints as "null".
     */
    public static String formatearTexto(final String texto) {
        String textoAux = texto + generarEspacios();
        return textoAux.substring(0, LENGTH_TOTAL);
    }

    /**
     * Builds a run of LENGTH_TOTAL spaces, so padding always fills a full column.
     */
    public static String generarEspacios() {
        StringBuffer espacios = new StringBuffer();
        for (int i = 0; i < LENGTH_TOTAL; i++) {
            espacios.append(" ");
        }

        return espacios.toString();
    }

    /**
     * Dashes one column wide, used as the separator between table rows.
     */
    public static String generarGuiones() {
        StringBuffer guiones = new StringBuffer();
        for (int i = 0; i < LENGTH_TOTAL; i++) {
            guiones.append("-");
        }

        return guiones.toString();
    }

    /**
     * Equals signs one column wide, used to underline the header row.
     */
    public static String generarIgual() {
        StringBuffer iguales = new StringBuffer();
        for (int i = 0; i < LENGTH_TOTAL; i++) {
            iguales.append("=");
        }

        return iguales.toString();
    }

}
