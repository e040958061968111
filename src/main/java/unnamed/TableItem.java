package unnamed;

/**
 * Table of columns by rows whose cells are items; the cell at (column, row) is child
 * row * columns + column, laid out as a grid by a PagerStrip view. Detail screens fill it with
 * label and value texts; CalendarView builds its month grid on it and moves a cell cursor.
 */
public class TableItem extends SelectionContainer {
	protected final int columns;
	protected final int rows;
	/** Appearance mode of the text cells setCell makes: 0 plain, 3 selectable. */
	protected int layoutMode;
	/** true while cells are set in a batch; refreshCells lays them out afterwards. */
	protected boolean updating;
	protected int rowHeight;
	private int cellPaddingHorizontal = -1;
	private int cellPaddingVertical = -1;

	public TableItem(int columns, int rows, FieldMap style) {
		super(false, style);
		this.columns = columns;
		this.rows = rows;
		PagerStrip grid = new PagerStrip();
		grid.columnCount = columns;
		grid.sizingMode = 2;
		this.view = grid;
		this.keepAdapter = true;
	}

	public void setSelectionMode(int mode) {
		this.layoutMode = mode;
	}

	/** Space between the columns and between the rows; the style's paddings give way to it. */
	public void setCellPadding(int horizontal, int vertical) {
		this.cellPaddingHorizontal = horizontal;
		this.cellPaddingVertical = vertical;
	}

	@Override
	protected void applyBaseLayout(FieldMap style, int availWidth) {
		super.applyBaseLayout(style, availWidth);
		if (this.cellPaddingHorizontal != -1) {
			this.paddingHorizontal = this.cellPaddingHorizontal;
			this.paddingVertical = this.cellPaddingVertical;
		}
	}

	public void setRowHeight(int height) {
		this.rowHeight = height;
	}

	public int getRowCount() {
		return this.rows;
	}

	public void setCell(int column, int row, String text, FieldMap style) {
		setCell(column, row, new TextElement(null, text, this.layoutMode, style));
	}

	/** Puts the item in the cell, filling the other cells of its row and the rows before it with empty texts. */
	public void setCell(int column, int row, Item cell) {
		int index = row * this.columns + column;
		while (getChildCount() < (row + 1) * this.columns) {
			addChild(new TextElement(null, ""));
		}
		replaceChild(index, cell, null);
		if (!this.updating) {
			refreshCells();
		}
	}

	public Object getCell(int column, int row) {
		int index = row * this.columns + column;
		return index < getChildCount() ? getChild(index) : null;
	}

	public int getColumnIndex() {
		return this.selectedIndex == -1 ? -1 : this.selectedIndex % this.columns;
	}

	public int getRowIndex() {
		return this.selectedIndex == -1 ? -1 : this.selectedIndex / this.columns;
	}

	/** Selects the cell; -1 clears the selection. */
	public void setCursor(int column, int row) {
		setSelectedIndex(column == -1 || row == -1 ? -1 : row * this.columns + column);
	}

	public void refreshCells() {
		invalidateLayout();
	}

	/** Rows lower than rowHeight are stretched to it. */
	@Override
	protected void layoutText(int firstLineWidth, int availWidth, int availHeight) {
		super.layoutText(firstLineWidth, availWidth, availHeight);
		Item[] cells = getChildren();
		int shift = 0;
		for (int start = 0; start < cells.length && this.rowHeight > 0; start += this.columns) {
			int height = 0;
			for (int i = start; i < cells.length && i < start + this.columns; i++) {
				cells[i].posY += shift;
				height = Math.max(height, cells[i].height);
			}
			shift += Math.max(0, this.rowHeight - height);
		}
		this.contentHeight += shift;
	}
}
