/*
 * Produces a thumbnail bitmap for a file as a Callable. PDFs, recognised only by file name, have
 * their first page rendered into a bitmap of exactly width by height. Any other file is decoded by
 * BitmapFactory with power-of-two subsampling chosen from its bounds. A missing file throws, a PDF
 * yields null when it cannot be rendered or the platform is older than N_MR1, and a non-PDF that
 * cannot be decoded throws.
 */
package app.media;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.File;
import java.net.URLConnection;
import java.util.concurrent.Callable;

public final class PdfThumbnailTask implements Callable<Object> {

    public final File file;
    public final int width;
    public final int height;

    public PdfThumbnailTask(@NonNull File file, int width, int height) {
        this.file = file;
        this.width = width;
        this.height = height;
    }

    /**
     * Renders the first page of a PDF file, or decodes any other file, to a bitmap of the given size.
     * @return the bitmap, or null if the PDF could not be rendered
     */
    @SuppressLint("NewApi")
    @Override
    public Object call() throws Exception {
        if(!this.file.exists()) {
            throw new IllegalArgumentException("The provided file does not exist.");
        }

        // The guess looks only at the name; a null result falls through to the decoding branch
        // because equals is called on the constant.
        final String mimeType = URLConnection.guessContentTypeFromName(this.file.getCanonicalPath());
        if("application/pdf".equals(mimeType)) {
            // render via PdfRenderer API
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                // Try-with-resources closes the renderer, and any failure inside it ends in a null
                // result.
                try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                    if(renderer.getPageCount() > 0) {// return the first page only
                        PdfRenderer.Page firstPage = renderer.openPage(0);
                        Bitmap fullPageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        firstPage.render(fullPageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        firstPage.close();
                        return fullPageBitmap;
                    }
                } catch (Exception ex) {
                    // rendering failed, null is returned
                }
            }
        } else {
            // decode the file directly to bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            if(options.outHeight > height || options.outWidth > width) {
                final int halfHeight = options.outHeight / 2;
                final int halfWidth = options.outWidth / 2;

                int inSampleSize = 1;
                // Doubles the sample size while both halved dimensions still exceed the target, so
                // the decoded bitmap stays at least as large as requested. For example, 4000x3000
                // into 500x400 gives halves of 2000 and 1500 and stops at 4, since 1500/4=375 is
                // not above 400, which decodes about 1000x750.
                while((halfHeight / inSampleSize) > height && (halfWidth / inSampleSize) > width) {
                    inSampleSize *= 2;
                }
                options.inSampleSize = inSampleSize;
            }

            options.inJustDecodeBounds = false;
            Bitmap decodedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if(decodedBitmap != null) {
                return decodedBitmap;
            } else throw new RuntimeException(String.format("Could not convert file %s to a bitmap.", file.getAbsolutePath()));
        }

        return null;
    }
}
