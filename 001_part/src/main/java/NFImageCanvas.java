import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Shows an image centred. The image comes from the applet's code base when an applet is given,
 * otherwise it is a class-path resource. A missing image leaves the canvas blank.
 */
public class NFImageCanvas extends Canvas {

    private Image image = null;

    public NFImageCanvas(Applet applet, String name) {
        if (applet != null) {
            image = applet.getImage(applet.getCodeBase(), name);
        } else {
            URL url = NFImageCanvas.class.getClassLoader().getResource(name);
            if (url != null) {
                image = Toolkit.getDefaultToolkit().getImage(url);
            }
        }
    }

    public Dimension getPreferredSize() {
        if (image == null || image.getWidth(this) < 0) {
            return new Dimension(10, 10);
        }
        return new Dimension(image.getWidth(this), image.getHeight(this));
    }

    public void paint(Graphics g) {
        if (image == null) {
            return;
        }
        int w = image.getWidth(this);
        int h = image.getHeight(this);
        if (w < 0 || h < 0) {
            return;
        }
        Dimension d = getSize();
        g.drawImage(image, (d.width - w) / 2, (d.height - h) / 2, this);
    }
}
