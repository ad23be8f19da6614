package mlnx.com.shanutils.dateview.calendar;

import mlnx.com.shanutils.widget.dateview.calendar.Cell;

/**
 * Receives each cell of the shown month that CalendarView finds under a touch point.
 */
public interface OnCellTouchListener
{
    //Notify touching
    public void onCellTouch(Cell v);
}
