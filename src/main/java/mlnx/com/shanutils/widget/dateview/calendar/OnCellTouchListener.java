package mlnx.com.shanutils.widget.dateview.calendar;

/**
 * Called by CalendarView for each cell of the shown month containing a touch point, on every touch
 * event it receives.
 */
public interface OnCellTouchListener {

    /**
     * This event is fired when user touches cell
     *
     * @param cell
     */
    public void onCellTouch(Cell cell);
}
