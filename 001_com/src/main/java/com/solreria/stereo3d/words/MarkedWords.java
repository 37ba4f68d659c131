package com.solreria.stereo3d.words;

public interface MarkedWords {
    String getGmaxTV();
    String getGmaxVR();
    String getGmax3D();
    String getGmaxDefult();
    String getGmaxFileBad();
    String getGmaxAll();
    String getGmaxNetwork();
}
