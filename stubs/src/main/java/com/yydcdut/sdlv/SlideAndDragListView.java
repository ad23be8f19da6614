// Stand-in for com.yydcdut.sdlv.SlideAndDragListView (not served): a ListView whose row, swiped
// (towards the side of the menu's buttons) or long-pressed, shows the menu's buttons beside it.
// A tap on a row tells OnListItemClickListener; while a row's buttons show, a tap on a row only
// hides them. New data from the adapter hides them too.
package com.yydcdut.sdlv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Unlike the library, which can also drag rows to reorder them, this stub has no dragging at all.
 */
public class SlideAndDragListView extends ListView {

    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    public interface OnMenuItemClickListener {
        /**
         * @param v              the row's own view
         * @param itemPosition   the row
         * @param buttonPosition the button's place in the menu
         * @param direction      the button's MenuItem direction
         * @return 0 to leave the buttons showing, anything else to hide them
         */
        int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    private Menu menu = new Menu(false, false, 0);
    private MenuAdapter menuAdapter;
    private OnListItemClickListener onListItemClickListener;
    private OnMenuItemClickListener onMenuItemClickListener;
    private int openPosition = INVALID_POSITION;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (openPosition != INVALID_POSITION) {
                    showMenu(INVALID_POSITION);
                } else if (onListItemClickListener != null) {
                    onListItemClickListener.onListItemClick(((Row) view).content, position);
                }
            }
        });
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showMenu(position);
                return true;
            }
        });
    }

    public void setMenu(Menu menu) {
        this.menu = menu == null ? new Menu(false, false, 0) : menu;
        showMenu(INVALID_POSITION);
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        this.onListItemClickListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (menuAdapter != null) {
            menuAdapter.adapter.unregisterDataSetObserver(menuAdapter.observer);
        }
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        openPosition = INVALID_POSITION;
        super.setAdapter(menuAdapter);
    }

    /** Shows the buttons of that row (INVALID_POSITION: of none). */
    private void showMenu(int position) {
        openPosition = menu.items.isEmpty() ? INVALID_POSITION : position;
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            swiping = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!swiping && action == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            swiping = true;
            // The list lets go of the press and scroll it had started.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
            // A swipe towards the buttons' side shows them, the other way hides them.
            int towards = ev.getX() < downX ? MenuItem.DIRECTION_RIGHT : MenuItem.DIRECTION_LEFT;
            boolean offers = false;
            for (MenuItem item : menu.items) {
                offers |= item.direction == towards;
            }
            showMenu(offers ? downPosition : INVALID_POSITION);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
        }
        return true;
    }

    private boolean isSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return !menu.items.isEmpty() && downPosition != INVALID_POSITION && dx > touchSlop
                && dx > Math.abs(ev.getY() - downY);
    }

    /** A row: the adapter's view and the menu's buttons on their sides, hidden or shown. */
    private class Row extends LinearLayout {
        View content;
        Menu builtFor;
        int position;

        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        void bind(View newContent, int newPosition) {
            position = newPosition;
            if (content != newContent || builtFor != menu) {
                removeAllViews();
                content = newContent;
                builtFor = menu;
                for (int i = 0; i < menu.items.size(); i++) {
                    if (menu.items.get(i).direction == MenuItem.DIRECTION_LEFT) {
                        addView(button(i));
                    }
                }
                addView(content, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                for (int i = 0; i < menu.items.size(); i++) {
                    if (menu.items.get(i).direction != MenuItem.DIRECTION_LEFT) {
                        addView(button(i));
                    }
                }
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != content) {
                    // Here the buttons appear and vanish at once, by visibility alone; the library
                    // slides the row aside with an animation.
                    child.setVisibility(position == openPosition ? VISIBLE : GONE);
                }
            }
        }

        private View button(final int index) {
            final MenuItem item = menu.items.get(index);
            TextView button = new TextView(getContext());
            button.setText(item.text);
            button.setTextColor(item.textColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.background);
            button.setLayoutParams(new LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int result = onMenuItemClickListener == null ? 1
                            : onMenuItemClickListener.onMenuItemClick(content, position, index, item.direction);
                    // Any nonzero result here only hides the buttons. The library tells several
                    // nonzero results apart, and one of them also deletes the row with an
                    // animation.
                    if (result != 0) {
                        showMenu(INVALID_POSITION);
                    }
                }
            });
            return button;
        }
    }

    /** Wraps the app's adapter: each of its views goes into a Row. */
    private class MenuAdapter extends BaseAdapter {
        final ListAdapter adapter;
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                openPosition = INVALID_POSITION;
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                openPosition = INVALID_POSITION;
                notifyDataSetInvalidated();
            }
        };

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(parent.getContext());
            row.bind(adapter.getView(position, row.content, row), position);
            return row;
        }
    }
}
