/*
 * Binds messages into list rows. Each row shows the sender's name, the message text indented by
 * spaces, and a date formatted from a timestamp in seconds. A link view opens the message's link
 * in whatever app handles ACTION_VIEW.
 */
package ro.ixvoza.romaniidanseaza.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.model.DWTSMessage;

public class DWTSListAdapter extends AbstractListAdapter<DWTSMessage, DWTSListAdapter.DWTSHolder> {

    private Context mContext;

    public DWTSListAdapter(int itemViewId) {
        super(itemViewId);
    }

    public DWTSListAdapter(int itemViewId, List<DWTSMessage> data, Context context) {
        super(itemViewId, data);
        this.mContext = context;
    }

    @Override
    protected void bind(DWTSHolder holder, final DWTSMessage item) {

        // The indent starts at five spaces and gains two per step. There are name length plus 2
        // steps, or 5 with no name. For example, "Ana" gives 5 steps, so 5 + 10 = 15 spaces; a
        // null name also gives 15.
        String emptySpace = "     ";
        int nrWhiteSpaces;

        if (item.getName() == null)
            nrWhiteSpaces = 5;
        else
            nrWhiteSpaces = item.getName().length() + 2;

        for (int i = 0; i < nrWhiteSpaces; i++)
            emptySpace += "  ";

        holder.message.setText(emptySpace + item.getMessage());
        // Concatenating with an empty string shows a null name as the text "null" instead of
        // throwing.
        holder.name.setText("" + item.getName());
        // The listener is set again on each bind because the row may be reused for another
        // message. A null link makes the click do nothing.
        holder.link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getLink() != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(item.getLink()));
                    mContext.startActivity(i);
                }
            }
        });

        Calendar c = new GregorianCalendar();
        // The timestamp is in seconds; multiplying by the long 1000L gives milliseconds in long
        // arithmetic. SimpleDateFormat then formats it in the device's default time zone.
        Date date = new Date(item.getTimestamp() * 1000L);
        c.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String strDate = sdf.format(c.getTime());

        holder.date.setText(strDate);

    }

    @Override
    protected DWTSHolder createHolder(View view) {
        return new DWTSHolder(view);
    }

    public class DWTSHolder extends ViewHolder {
        public final TextView message;
        public final TextView link;
        public final TextView name;
        public final TextView date;

        public DWTSHolder(View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.tvMessage);
            name = (TextView) view.findViewById(R.id.tvName);
            date = (TextView) view.findViewById(R.id.tvDate);
            link = (TextView) view.findViewById(R.id.tvLink);
        }
    }


}
