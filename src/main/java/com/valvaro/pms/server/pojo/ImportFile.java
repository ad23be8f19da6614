package com.valvaro.pms.server.pojo;

/**
 * A data file kept by the service; its name starts with the start and end of its time range.
 */
public class ImportFile {

    private Long id;
    private String fileName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
