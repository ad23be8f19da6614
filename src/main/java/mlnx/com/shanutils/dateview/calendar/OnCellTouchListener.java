package mlnx.com.shanutils.dateview.calendar;

/**
 * Receives each cell CalendarView finds under a touch point.
 */
public interface OnCellTouchListener
{
    //Notify touching
    public void onCellTouch(Cell v);
}
