/*
 * Contract for one language's set of status and error messages, one getter per message.
 */
package com.solreria.stereo3d.words;

public interface MarkedWords {
    String getGmaxTV();
    String getGmaxVR();
    String getGmax3D();
    String getGmaxDefault();
    String getGmaxFileBad();
    String getGmaxAll();
    String getGmaxNetwork();
}
