// In-memory stand-in of the app's backend (for tests and the start command): uploads, stored files, images.
package stub.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static stub.backend.BackendStandIn.*;

final class FileRoutes {
    /** 3x5 pixel digits 0-9, row by row. */
    private static final String DIGITS = "111101101101111010110010010111111001111100111111001111001111101101111001001"
            + "111100111001111111100111101111111001001001001111101111101111111101111001111";

    static void register() {
        on("POST", "/file/upload", r -> {
            byte[] b = r.files.get("file");
            if (b == null) throw fail("请选择要上传的文件");
            String name = r.fileNames.get("file"), path = "/upload/file/" + Store.id("f") + (name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "");
            Store.files.put(path, b);
            r.msg = "上传成功";
            return path;
        });
        open("GET", "/upload/**", r -> {
            String path = r.ex.getRequestURI().getPath(), ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
            byte[] b = Store.files.get(path);
            boolean image = ext.matches("png|jpe?g|gif|webp|bmp");
            if (b == null && !image) throw fail("文件不存在");
            return new Raw(b == null ? png("") : b, image ? "image/" + ext.replace("jpg", "jpeg")
                    : ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
        });
    }

    /** A 100x40 PNG showing the digits of text (a plain placeholder when it has none). */
    static byte[] png(String text) throws Exception {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 100; x++) for (int y = 0; y < 40; y++) img.setRGB(x, y, 0xE8F0F8 - ((x * 7 + y * 13) % 5) * 0x030303);
        for (int i = 0; i < text.length(); i++) {
            int d = text.charAt(i) - '0';
            if (d < 0 || d > 9) continue;
            for (int p = 0; p < 15; p++)
                if (DIGITS.charAt(d * 15 + p) == '1')
                    for (int x = 0; x < 5; x++) for (int y = 0; y < 5; y++) img.setRGB(10 + i * 22 + p % 3 * 5 + x, 8 + p / 3 * 5 + y, 0x203060);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
