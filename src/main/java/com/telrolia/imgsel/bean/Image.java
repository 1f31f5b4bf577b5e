package com.telrolia.imgsel.bean;

import java.io.Serializable;

/** A local image handed to the preview: its file name and path. */
public class Image implements Serializable {
    public String name;
    public String path;
}
