/*
 * Builds a labelled data-entry form on an AWT panel laid out by SimpleLayout. Every add method
 * appends two children, a label or spacer and then a field, so the layout can read the children as
 * label/field pairs. All of them except addBlank also store the field in a name-keyed table.
 * getField, setField, clear, makeURL, getAllFields and check all work through that table,
 * converting each component type to and from a string. Field fonts and colors are copied onto
 * components only as they are added, so setFonts and setColors must be called before the add
 * methods to affect them.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The alignment and order constants have the same values as SimpleLayout's and are passed straight
 * through to it.
 */
class SimpleForm extends Panel {

	// integer constants for alignment.

	public static final int LEFT   = 0;
	public static final int CENTER = 1;
	public static final int RIGHT  = 2;

	// integer constants for layout order.

	public static final int ROWS = 1;
	public static final int COLS = 2;

	// hashtable for easy access to fields by name.

	private Hashtable ht = new Hashtable();

	// hashtable for validating required fields.

	private Hashtable required = new Hashtable();

	// color and font defaults

	private Font  labelFont = null;
	private Font  fieldFont = null;
	private Color labelBG = null;
	private Color labelFG = null;
	private Color fieldBG = null;
	private Color fieldFG = null;

	// constructors

	public SimpleForm() {
		this(ROWS, 5, 1, LEFT);
	}

	public SimpleForm(int gap) {
		this(ROWS, gap, 1, LEFT);
	}

	public SimpleForm(int gap, int cols) {
		this(ROWS, gap, cols, LEFT);
	}

	public SimpleForm(int gap, int cols, int justify) {
		this(ROWS, gap, cols, justify);
	}

	/**
	 * order is ROWS or COLS filling, gap is the pixel spacing, cols is the number of label/field
	 * column pairs (below 1 keeps SimpleLayout's default of 1), and justify is LEFT, CENTER or
	 * RIGHT.
	 */
	public SimpleForm(int order, int gap, int cols, int justify) {
		setLayout(order, gap, cols, justify);
	}

	// setLayout()

	public void setLayout(int order, int gap, int cols, int justify) {
		setLayout(new SimpleLayout(order, gap, cols, justify));
	}

	// setFonts() - set label and field fonts, before adding components.

	public void setFonts(Font labelFont, Font fieldFont) {
		this.labelFont = labelFont;
		this.fieldFont = fieldFont;
	}

	// setColors()- default color scheme for new components.

	public void setColors(Color labelBG, Color labelFG, Color fieldBG, Color fieldFG) {
		// Label colors are also applied to the panel itself; a null argument leaves that default
		// unchanged.
		if (labelBG != null) {
			setBackground(labelBG);
			this.labelBG = labelBG;
		}
		if (labelFG != null) {
			setForeground(labelFG);
			this.labelFG = labelFG;
		}
		if (fieldBG != null) {
			this.fieldBG = fieldBG;
		}
		if (fieldFG != null) {
			this.fieldFG = fieldFG;
		}
	}

	// addBlank()

	public Component addBlank() {
		// Two spacers keep later label/field pairs aligned; in ROWS order a Blank in a field slot
		// lets the field to its left span into this column.
		add(new Blank());
		add(new Blank());
		return null;
	}

	// addEntry() - add a text field

	public TextField addEntry(String name, String labelStr, int fieldWidth) {
		return addEntry(name, labelStr, fieldWidth, null);
	}

	public TextField addEntry(String name, String labelStr, int fieldWidth, String mode) {

		// RIGHT is 2, the same value as Label.RIGHT, so labels are right-aligned against their
		// fields.
		Label lab = new Label(labelStr, RIGHT);
		if (labelFont != null) {
			lab.setFont(labelFont);
		}
		add("entry", lab);

		NFTextField tf = new NFTextField(fieldWidth);
		if (fieldFont != null) {
			tf.setFont(fieldFont);
		}
		if (fieldBG != null) {
			tf.setBackground(fieldBG);
		}
		if (fieldFG != null) {
			tf.setForeground(fieldFG);
		}
		// The field is registered before the mode is applied because setMode looks it up by name.
		ht.put(name, tf);
		add("entry", tf);

		if (mode != null) {
			setMode(name, mode);
		}
		return tf;
	}

	// addTextArea() -  add textArea component.

	public TextArea addTextArea(String name, String labelStr, int height, int width) {
		Label lab = new Label(labelStr, RIGHT);
		if (labelFont != null) {
			lab.setFont(labelFont);
		}
		add("entry", lab);

		TextArea ta = new TextArea(height, width);
		if (fieldFont != null) {
			ta.setFont(fieldFont);
		}
		if (fieldBG != null) {
			ta.setBackground(fieldBG);
		}
		if (fieldFG != null) {
			ta.setForeground(fieldFG);
		}

		ht.put(name, ta);
		add("entry", ta);

		return ta;
	}

	// addLabel() - add a label w/ caption and a field.

	public Label addLabel(String name, String labelStr) {
		Label lab = new Label(labelStr, RIGHT);
		if (labelFont != null) {
			lab.setFont(labelFont);
		}
		add("entry", lab);

		// The value is shown in a second Label. setField prefixes its text with a space and
		// getField strips the first character, so a value round-trips unchanged.
		lab = new Label("");
		if (labelFont != null) {
			lab.setFont(labelFont);
		}
		if (labelBG != null) {
			lab.setBackground(labelBG);
		}
		if (labelFG != null) {
			lab.setForeground(labelFG);
		}

		ht.put(name, lab);
		add("entry", lab);

		return null;
	}

	// addButton() - add a button w/ caption and a invisable spacer label.

	public Button addButton(String name, String labelStr) {
		// An empty label fills the label slot so the button sits in the field slot of its pair.
		Label lab = new Label("", RIGHT);
		if (labelFont != null) {
			lab.setFont(labelFont);
		}
		add("entry", lab);

		Button bt = new Button(labelStr);
		if (fieldFont != null) {
			bt.setFont(fieldFont);
		}
		if (fieldBG != null) {
			bt.setBackground(fieldBG);
		}
		if (fieldFG != null) {
			bt.setForeground(fieldFG);
		}

		ht.put(name, bt);
		add("entry", bt);

		return bt;
	}

	// addChoice() - add a choice component. 

	public Choice addChoice(String name, String labelStr, Choice cc) {
		Label lab = new Label(labelStr, RIGHT);
		if (labelFont != null) {
			lab.setFont(labelFont);
		}
		add("entry", lab);

		if (fieldFont != null) {
			cc.setFont(fieldFont);
		}
		if (fieldBG != null) {
			cc.setBackground(fieldBG);
		}
		if (fieldFG != null) {
			cc.setForeground(fieldFG);
		}
		ht.put(name, cc);
		add("entry", cc);

		return cc;
	}

	// addComponet() - add component as is.

	public Component addComponent(String name, String labelStr, Component comp) {
		Label lab = new Label(labelStr, RIGHT);
		if (labelFont != null) {
			lab.setFont(labelFont);
		}
		add("entry", lab);

		if (fieldFont != null) {
			comp.setFont(fieldFont);
		}
		if (fieldBG != null) {
			comp.setBackground(fieldBG);
		}
		if (fieldFG != null) {
			comp.setForeground(fieldFG);
		}

		ht.put(name, comp);
		add("entry", comp);

		return comp;
	}

	// add Checkbox

	public Checkbox addCheckbox(String name, String labelStr, String str) {
		Label lab = new Label(labelStr, RIGHT);
		if (labelFont != null) {
			lab.setFont(labelFont);
		}
		add("entry", lab);

		// Checkboxes take the label font and colors, not the field ones.
		Checkbox cb = new Checkbox(str);
		if (labelFont != null) {
			cb.setFont(labelFont);
		}
		if (labelBG != null) {
			cb.setBackground(labelBG);
		}
		if (labelFG != null) {
			cb.setForeground(labelFG);
		}
		ht.put(name, cb);
		add("entry", cb);

		return cb;
	}

	// add List and label.

	public List addList(String name, String labelStr, List lb) {
		Label lab = new Label(labelStr, RIGHT);
		if (labelFont != null) {
			lab.setFont(labelFont);
		}
		add("entry", lab);

		if (fieldFont != null) {
			lb.setFont(fieldFont);
		}
		if (fieldBG != null) {
			lb.setBackground(fieldBG);
		}
		if (fieldFG != null) {
			lb.setForeground(fieldFG);
		}
		ht.put(name, lb);
		add("entry", lb);

		return lb;
	}

	// getComponent()

	public Component getComponent(String name) {
		return (Component) ht.get(name);
	}

	// getField()

	public String getField(String name) {
		return getField((Component) ht.get(name));
	}

	/**
	 * TextArea newlines become '^' so the value stays on one line, and Label text loses the
	 * leading character added by setField. Empty text, a Choice or List with nothing selected, and
	 * types with no branch here, such as Button or Checkbox, all come back as null.
	 */
	public String getField(Component comp) {
		String value = "";
		if (comp == null) {
			return null;
		} else if (comp instanceof TextField) {
			value = ((TextField)comp).getText();
		} else if (comp instanceof TextArea) {
			value = ((TextArea)comp).getText().replace('\n', '^');
		} else if (comp instanceof Label) {
			value = ((Label)comp).getText();
			if ((value != null) && (value.length() > 0)) {
				value = value.substring(1);
			}
		} else if (comp instanceof Choice) {
			value = ((Choice)comp).getSelectedItem();
		} else if (comp instanceof List) {
			value = ((List)comp).getSelectedItem();
		}

		if ((value == null) || (value.length() < 1)) {
			return null;
		}
		return value;
	}

	// setMode() - for NFTextFields only

	public void setMode(String fieldName, String value) {
		// Only NFTextField components are changed; unknown names and other types are ignored. Each
		// mode string maps to a numeric mode plus optional flags. For example, "Year" is mode 1
		// with negatives and number auto-format turned off, and any unrecognised string selects
		// mode 0.
		Component comp = (Component) ht.get(fieldName);
	        if ((comp != null) && comp instanceof NFTextField) {
			NFTextField txtField = (NFTextField) comp;
                
	                //Set appropriate mode
			if (value.equals("Integer")) {
				txtField.setMode(1);
			} else if (value.equals("+Integer")) {
				txtField.setMode(1);
				txtField.negativeAllowed(false);
			} else if (value.equals("Year")) {
				txtField.setMode(1);
				txtField.numberAutoFormat(false);
				txtField.negativeAllowed(false);
			} else if (value.equals("Float")) {
				txtField.setMode(2);
			} else if (value.equals("Money")) {
				txtField.setMode(3);
			} else if (value.equals("+Money")) {
				txtField.setMode(3);
				txtField.negativeAllowed(false);
			} else {      //any other value: plain string mode
				txtField.setMode(0);
			}
		}
	}

	// setField()

	public void setField(String name, String value) {
		// Unknown names are ignored. For a TextArea, '^' is turned back into newlines, reversing
		// getField.
		Component comp = (Component) ht.get(name);
		if (comp == null) {
			return;
		} else if (comp instanceof TextField) {
			((TextField)comp).setText(value);
		} else if (comp instanceof TextArea) {
			((TextArea)comp).setText(value.replace('^', '\n'));
		} else if (comp instanceof Label) {
			((Label)comp).setText(" " + value);
		} else if (comp instanceof Choice) {
			((Choice)comp).select(value);
		} else if (comp instanceof List) {
			// Selects and scrolls to the first item equal to value. If none matches, the first
			// item is selected instead, and an empty list is left as it is.
			List lb = (List)comp;
			int cnt = lb.countItems();
			for (int i = 0; i < cnt; i++) {
				if (lb.getItem(i).equals(value)) {
					lb.select(i);
					lb.makeVisible(i);
					return;
				}
			}
			if (cnt > 0) {
				lb.select(0);
				lb.makeVisible(0);
			}
		}
	}

	/**
	 * The parameter hides the form's own table here; each of its key/value pairs is applied
	 * through setField.
	 */
	public void setField(Hashtable ht) {
		Enumeration en = ht.keys();
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			setField(key, (String) ht.get(key));
		}
	}

	// clear() - set one to blanks or first item

	public void clear(String name) {
		clear((Component) ht.get(name));
	}

	/**
	 * Text components become empty and Choice/List select their first item; labels, buttons and
	 * checkboxes are left as they are.
	 */
	public void clear(Component comp) {
		if (comp == null) {
			return;
		} else if (comp instanceof TextField) {
			((TextField)comp).setText("");
		} else if (comp instanceof TextArea) {
			((TextArea)comp).setText("");
		} else if (comp instanceof Choice) {
			((Choice)comp).select(0);
		} else if (comp instanceof List) {
			((List)comp).select(0);
			((List)comp).makeVisible(0);
		}
	}

	// clear() - clear all Components

	public void clear() {
		for (Enumeration en = ht.elements() ; en.hasMoreElements() ;) {
			clear((Component) en.nextElement());
		}
	}

	// ------------- more useful methods ----------------//

	// make a url string for this form.

	public String makeURL(String baseURL, boolean saveAllFields) {

		// Builds baseURL?k1=v1&k2=v2, and i counts the appended pairs so only the first gets '?'.
		// With saveAllFields, empty fields appear as "key=". Only spaces are encoded, as '+', so a
		// field city holding "New York" becomes city=New+York.
		StringBuffer rs = new StringBuffer(baseURL);
		int i = 0;
		for (Enumeration en = ht.keys() ; en.hasMoreElements() ;) {
			String key = (String) en.nextElement();
			String value = getField(key);

			if ((value != null) || saveAllFields) {
				rs.append( (i == 0) ? "?" : "&");
				rs.append(key);
				rs.append("=");
				if (value != null) {
					rs.append(value.replace(' ', '+'));
				}
				i++;
			}
		}
		return rs.toString();
	}

	// get form fields as a string.

	public String getAllFields() {
		// Joins every field as key=value separated by '|', with empty values leaving just "key=",
		// e.g. a=1|b=. TextArea newlines have already become '^' in getField.
		StringBuffer rs = new StringBuffer("");
		int i = 0;
		for (Enumeration en = ht.keys() ; en.hasMoreElements() ;) {
			String key = (String) en.nextElement();
			String value = getField(key);

			if (i > 0) {
				rs.append('|');
			}

			rs.append(key);
			rs.append("=");
			if (value != null) {
				rs.append(value.replace('\n', '^'));
			}
			i++;
		}
		return rs.toString();
	}

	// set required fields, must give field name and error message

	public void setRequired(String field, String message) {
		required.put(field, message);
	}

	// check that required fields are filled in and set focus
	// returns null if all required fields filled in.

	public String check() {
		// Returns the message of the first empty field that has one and moves focus to it. Because
		// Hashtable order is unspecified, which of several empty required fields is reported is
		// not fixed. Required names that were never added are never checked.
		for (Enumeration en = ht.keys() ; en.hasMoreElements() ;) {
			String key = (String) en.nextElement();
			String value = getField(key);
			if ((value == null) || (value.length() < 1)) {
				String msg = (String)required.get(key);
				if (msg != null) {
					getComponent(key).requestFocus();
					return msg;
				}
			}
		}
		return null;
	}

}
