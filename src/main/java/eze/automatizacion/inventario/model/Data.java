package eze.automatizacion.inventario.model;

import java.util.Objects;

/**
 * One inventory record. Two records are equal when serial number and status match: the local
 * workbook has no asset tag, so it takes no part in the comparison.
 */
public class Data {

    private final String serialNumber;
    private final String status;
    private final String assetTag;

    public Data(final String serialNumber, final String status, final String assetTag) {
        this.serialNumber = serialNumber;
        this.status = status;
        this.assetTag = assetTag;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getAssetTag() {
        return assetTag;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Data)) {
            return false;
        }
        final Data other = (Data) o;
        return Objects.equals(serialNumber, other.serialNumber) && Objects.equals(status, other.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serialNumber, status);
    }

}
