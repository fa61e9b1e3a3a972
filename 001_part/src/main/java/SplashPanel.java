/*
 * Shows a start-up screen with an image loaded through the applet, above a single continue button.
 * Any AWT action event reaching this panel, such as the button press, calls the observer's update
 * with a null Observable and nextCard as the argument. The observer receives that name and decides
 * what happens next.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.util.Observer;

public class SplashPanel extends Panel {

	private java.util.Observer observer;
	private String nextCard;

	public SplashPanel(
			   JDBCConfig config, 
			   Applet applet,
			   java.util.Observer observer,
			   String nextCard)
	{

		this.observer = observer;
		this.nextCard = nextCard;

		setLayout(new BorderLayout());
		setBackground(Color.white);
		setForeground(Color.black);
		setFont(config.getFont("ButtonFont"));

		NFImageCanvas ic = new NFImageCanvas(applet, 
						     "jdbctest.gif");

		Panel panel = new Panel();
		panel.add(new Button("Press Here To Continue"));

		add("Center", ic);
		add("South", panel);
	}

	/**
	 * A fixed size, whatever the contents.
	 */
	public Dimension preferredSize() {
		return new Dimension(400, 450);
	}
  
	public boolean action(Event e, Object arg) {
		observer.update(null, nextCard);
		return true;
	}


}
