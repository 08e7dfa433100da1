/*
 * Holds the rows read from one spreadsheet and the positions of rows whose status failed
 * validation; the constructor starts both lists empty, so callers can add without null checks.
 */
package eze.automatizacion.inventario.model;

import java.util.ArrayList;
import java.util.List;

public class DataParent {

    private List<Integer> errorStatus;
    private List<Data> data;

    public DataParent() {
        this.errorStatus = new ArrayList<>();
        this.data = new ArrayList<>();
    }

    public List<Integer> getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(List<Integer> errorStatus) {
        this.errorStatus = errorStatus;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Recreates the list if a setter nulled it, and silently drops null or negative positions.
     */
    public void addErrorStatus(final Integer pos) {
        if (errorStatus == null) {
            errorStatus = new ArrayList<>();
        }

        if (pos != null && pos >= 0) {
            errorStatus.add(pos);
        }
    }

}
