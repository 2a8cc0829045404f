// Stand-in for com.opensource.svgaplayer.SVGAVideoEntity (SVGAPlayer animation SDK, not served): holds the downloaded file.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
