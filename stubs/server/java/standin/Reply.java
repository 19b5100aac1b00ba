/* Stand-in server: a reply to one request (status, content type, body bytes). */
package standin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;

public final class Reply {
    final int status;
    final String type;
    final byte[] body;

    private Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** A String is sent as it is, anything else as fastjson writes it. */
    public static Reply json(Object value) {
        String text = value instanceof String ? (String) value : JSON.toJSONString(value);
        return new Reply(200, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String html) {
        return html(html, "utf-8");
    }

    public static Reply html(String html, String charset) {
        return new Reply(200, "text/html;charset=" + charset, html.getBytes(Charset.forName(charset)));
    }

    public static Reply text(String text) {
        return new Reply(200, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply status(int status) {
        return new Reply(status, "text/plain;charset=utf-8", new byte[0]);
    }

    /** A small PNG of one colour (0xRRGGBB). */
    public static Reply png(int rgb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png(out.toByteArray());
    }

    /** A PNG the site drew itself. */
    public static Reply png(byte[] png) {
        return new Reply(200, "image/png", png);
    }
}
