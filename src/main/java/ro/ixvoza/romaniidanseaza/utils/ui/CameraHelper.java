package ro.ixvoza.romaniidanseaza.utils.ui;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraHelper {

    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * A new, timestamped file in the shared movies folder for a video; null for any other type.
     */
    public static File getOutputMediaFile(int type) {
        if (type != MEDIA_TYPE_VIDEO) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        return new File(dir, "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4");
    }
}
