/*
 * Scans the headers once to pick gzip and the charset, then reads the whole stream into memory and
 * decodes it.
 */
package com.tencent.wegame.common.downloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/** Reads a response body as text: gunzipped when the headers say gzip, in the charset of its Content-Type (UTF-8 else). */
final class ResponseDecoder {
    private ResponseDecoder() {
    }

    static String decode(List<NameValuePair> headers, InputStream input) throws IOException {
        String charset = "UTF-8";
        boolean gzip = false;
        if (headers != null) {
            for (NameValuePair h : headers) {
                // Header names are compared without regard to case; a null name or value counts as
                // empty, so it matches nothing.
                String name = h.getName() == null ? "" : h.getName().toLowerCase(Locale.US);
                String value = h.getValue() == null ? "" : h.getValue();
                if (name.equals("content-encoding") && value.toLowerCase(Locale.US).contains("gzip")) {
                    gzip = true;
                } else if (name.equals("content-type")) {
                    int i = value.toLowerCase(Locale.US).indexOf("charset=");
                    if (i >= 0) {
                        // For "text/html; charset=\"UTF-8\"; x", the text after "charset=" is
                        // "\"UTF-8\"; x"; the part before ";" is trimmed and loses its quotes,
                        // giving UTF-8. A later Content-Type replaces an earlier one.
                        charset = value.substring(i + 8).split(";")[0].trim().replace("\"", "");
                    }
                }
            }
        }
        // The caller keeps ownership of input: it is read to the end here but not closed.
        InputStream in = gzip ? new GZIPInputStream(input) : input;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
        return out.toString(charset);
    }
}
