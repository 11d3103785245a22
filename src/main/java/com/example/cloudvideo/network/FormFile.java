/*
 * Holds one file part of a multipart/form-data upload, either as bytes already in memory or as an
 * input stream opened on a file. The constructor used decides the source: the byte constructor
 * leaves inStream and file null, and the File constructor leaves data null. A null contentType
 * keeps the application/octet-stream default.
 */
package com.example.cloudvideo.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * multipart/form-data 上传的一个文件部分：来自文件（流）或内存中的字节。
 */
public class FormFile {

    /** 文件名 */
    private String filname;
    /** 内存中的文件数据 */
    private byte[] data;
    /** 文件输入流 */
    private InputStream inStream;
    private File file;
    /** 表单字段名 */
    private String parameterName;
    /** 内容类型 */
    private String contentType = "application/octet-stream";

    public FormFile(String filname, byte[] data, String parameterName, String contentType) {
        this.filname = filname;
        this.data = data;
        this.parameterName = parameterName;
        if (contentType != null) {
            this.contentType = contentType;
        }
    }

    public FormFile(String filname, File file, String parameterName, String contentType) throws Exception {
        this.filname = filname;
        this.file = file;
        this.parameterName = parameterName;
        // The stream is opened here, so a missing or unreadable file makes the constructor throw
        // instead of the later upload.
        this.inStream = new FileInputStream(file);
        if (contentType != null) {
            this.contentType = contentType;
        }
    }

    public String getFilname() {
        return filname;
    }

    public byte[] getData() {
        return data;
    }

    public InputStream getInStream() {
        return inStream;
    }

    public File getFile() {
        return file;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getContentType() {
        return contentType;
    }
}
