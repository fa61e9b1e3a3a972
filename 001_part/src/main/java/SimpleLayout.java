/*
 * Lays out a container's children as label/field pairs, child 2k being a label and 2k+1 its field,
 * across cols column pairs. getWidths measures the widest label and field in each column and the
 * total height; preferredLayoutSize and layoutContainer both build on it. Each label is then
 * placed right-aligned against its field. In ROWS order pairs fill across a row before moving
 * down; in COLS order they fill down a column of olRows rows before moving right. In ROWS order,
 * Blank children in field slots let the field before them span several columns.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.List;
import java.awt.TextArea;

class SimpleLayout implements LayoutManager {

	public static final int LEFT   = 0;
	public static final int CENTER = 1;
	public static final int RIGHT  = 2;

	public static final int ROWS = 1;
	public static final int COLS = 2;

	private int gap = 0;
	private int cols = 1;
	private int justify = LEFT;
	private int order = ROWS;

	/**
	 * cols below 1 keeps the default of 1; any order other than COLS is laid out as ROWS.
	 */
	SimpleLayout(int order, int gap, int cols, int justify) {
		this.order = order;
		this.gap = gap;
		this.justify = justify;
		if (cols > 0) {
			this.cols = cols;
		}
	}

	/**
	 * Children are read from the container on every layout, so no per-component bookkeeping is
	 * kept.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	/**
	 * Each column pair adds label + gap + field + gap, with one more gap between pairs. Two pairs
	 * of widths 50/100 and 40/80 with gap 5 give 160 + (130 + 5) = 295.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		int[] labels    = new int[cols];
		int[] fields    = new int[cols];

		Dimension dim = new Dimension(0, 0);
		dim.height = getWidths(parent.getComponents(), labels, fields);

		for (int i = 0; i < cols; i++) {
			dim.width += labels[i] + gap + fields[i] + gap;
			if (i > 0) {
				dim.width += gap;
			}
		}

		return dim;
	}

	public void layoutContainer(Container parent) {
		Dimension dim = parent.size();
		int x, y;
		int totalWidth = 0;
		int[] labels    = new int[cols];
		int[] fields    = new int[cols];
		Component[] v   = parent.getComponents();
		// Rows per column in COLS order, rounded up. For example, 10 components are 5 pairs, and
		// with cols 2 that gives (5 + 2 - 1) / 2 = 3 rows.
		int olRows      = (v.length / 2 + cols - 1) / cols;

		for (int i = 0; i < cols; i++) {
			labels[i] = fields[i] = 0;
		}

		// get column widths
		getWidths(v, labels, fields);

		// Unlike the preferred width, this sum leaves out the gap inside each pair; it is used
		// only to place the block by justify.
		for (int i = 0; i < cols; i++) {
			totalWidth += labels[i] + fields[i];
			if (i > 0) {
				totalWidth += gap;
			}
		}

		// set x based on justify
		switch (justify) {
		case CENTER:
			x = (dim.width - totalWidth) / 2;
			break;
		case RIGHT:
			x = dim.width - totalWidth;
			break;
		case LEFT:
		default:
			x = gap;
			break;
		}
		// A container narrower than the content starts at 0 instead of at a negative x.
		if (x < 0) {
			x = 0;
		}

		y = gap;

		int row = 0;
		int col = 0;

		if (order == COLS) {
			// tmpX is the boundary between the current column's labels and fields. Each label ends
			// gap/2 left of it and each field starts gap/2 right of it. With x 5, labels[0] 50 and
			// gap 6, tmpX is 55, a 40-wide label goes at 12 and its field at 58.
			int tmpX = x + labels[col];

			for (int i = 0 ; i < v.length ; i += 2) {
				if (row >= olRows) {
					// A new column moves the boundary past this field column, a gap and the next
					// label column.
					tmpX += fields[col] + gap + labels[col + 1];
					y = gap;
					row = 0;
					col++;
				}

				Component d1   = v[i];
				Dimension dim1 = d1.preferredSize();

				Component d2   = v[i + 1];
				Dimension dim2 = getCompDim(d2, fields[col]);

				d1.reshape(tmpX - dim1.width - gap / 2, y, dim1.width, dim1.height);
				d2.reshape(tmpX + gap / 2, y, dim2.width, dim2.height);

				if (dim1.height > dim2.height) {
					y += dim1.height;
				} else {
					y += dim2.height;
				}

				y += gap;
				row++;
			}

			return;
		}

		// if not vertical do columns

		int maxHeight = 0;
		int tmpX = x;

		for (int i = 0 ; i < v.length ; i += 2) {

			// A new row moves y down by the tallest component of the previous row and returns to
			// the left edge.
			if (col >= cols) {
				y      += maxHeight + gap;
				x       = tmpX;
				col     = 0;
				maxHeight = 0;
			}

			int tmpx = x + labels[col];

			Component d1   = v[i];
			Dimension dim1 = d1.preferredSize();

			Component d2   = v[i + 1];
			Dimension dim2 = getCompDim(d2, fields[col]);

			// reshape label
			d1.reshape(tmpx - dim1.width - gap / 2, y, dim1.width, dim1.height);

			if (dim1.height > maxHeight) {
				maxHeight = dim1.height;
			}

			// reshape text field
			d2.reshape(tmpx + gap / 2, y, dim2.width, dim2.height);
			if (dim2.height > maxHeight) {
				maxHeight = dim2.height;
			}

			// The next pair starts after this column's widest field plus a gap.
			x = tmpx + fields[col] + gap;

			col++;
		}
	}

	// get dimension of AWT component. TextArea, List and Label
	// components are widened to the given maxWidth.

	private Dimension getCompDim(Component comp, int maxWidth) {
		// Only these types are stretched to the column width; text fields, buttons and choices
		// keep their preferred width.
		Dimension dim = comp.preferredSize();
		if ((maxWidth > dim.width) && ((comp instanceof TextArea) ||
					       (comp instanceof List) ||
					       (comp instanceof Label))) {
			dim.width = maxWidth;
		}
		return dim;
	}

	// get Largest Components

	private int getWidths(Component[] v, int[] labels, int[] fields) {

		int col = 0;
		int row = 0;
		// Uses the same rounded-up rows-per-column as layoutContainer, so both walk the pairs the
		// same way.
		int olRows = (v.length / 2 + cols - 1) / cols;
		int totalHeight = 0;
		int maxHeight = 0;

		if (order == COLS) {
			for (int i = 0 ; i < v.length ; i += 2) {

				if (row >= olRows) {
					if (maxHeight > totalHeight) {
						totalHeight = maxHeight;
					}
					maxHeight = 0;
					row = 0;
					col++;
				}

				Dimension c1 = v[i].preferredSize();
				Dimension c2 = v[i + 1].preferredSize();

				// get wider components, including components that not visible

				if (c1.width > labels[col]) {
					labels[col] = c1.width;
				}

				if (c2.width > fields[col]) {
					fields[col] = c2.width;
				}

				// A column's height is the sum of each pair's taller component plus gap; the
				// tallest column gives the result.
				if (c1.height > c2.height) {
					maxHeight += c1.height;
				} else {
					maxHeight += c2.height;
				}
				maxHeight += gap;
				row++;
			}
			if (maxHeight > totalHeight) {
				totalHeight = maxHeight;
			}
			return totalHeight;
		}

		for (int i = 0 ; i < v.length ; i += 2) {

			if (col >= cols) {
				totalHeight += maxHeight;
				maxHeight = 0;
				col = 0;
			}

			Dimension c1 = v[i].preferredSize();
			Dimension c2 = v[i + 1].preferredSize();
			int span = getColSpan(v, i, col);

			// get wider components, including components that not visible

			if (c1.width > labels[col]) {
				labels[col] = c1.width;
			}

			// A field that spans columns is left out here so it does not widen its first column;
			// doColSpan accounts for it afterwards.
			if ((span < 2) && (c2.width > fields[col])) {
				fields[col] = c2.width;
			}

			if (c1.height > c2.height) {
				maxHeight += c1.height;
			} else {
				maxHeight += c2.height;
			}
			maxHeight += gap;
			col++;
		}
		totalHeight += maxHeight;

		doColSpan(v, labels, fields);

		return totalHeight;
	}

	// returns true if component is Blank.

	private boolean isBlank(Component comp) {
		return (comp instanceof Blank);
	}

	// returns span of columns based on blank components.

	private int getColSpan(Component[] v, int i, int col) {
		// Counts 1, plus one for each following pair in the same row whose field is a Blank. A
		// pair whose own field is Blank spans 1.
		if (isBlank(v[i + 1])) {
			return 1;
		} else {
			int span = 1;
			for (i = i + 2, col++ ; (i < v.length) && (col < cols) && isBlank(v[i + 1]) ;
			     i += 2, col++) {
				span++;
			}
			return span;
		}
	}

	private void doColSpan(Component[] v, int[] labels, int[] fields) {

		int col = 0;

		for (int i = 0; i < v.length; i += 2) {

			if (col >= cols) {
				col = 0;
			}

			int span = getColSpan(v, i, col);
			if (span < 2) {
				col++;
				continue;
			}

			Dimension c2 = v[i + 1].preferredSize();
			int width    = c2.width;

			// Subtracts the widths of the columns the field crosses. A 200-wide field spanning two
			// columns with fields[col] 80 and labels[col+1] 40 leaves 80, which becomes the last
			// column's field width if larger.
			for (int s = 0; (s < span - 1) && (width > 0); s++) {
				width -= fields[col + s];
				width -= labels[col + s + 1];
			}

			if (width > fields[col + span - 1]) {
				fields[col + span - 1] = width;
			}
			col++;
		}
	}
}
