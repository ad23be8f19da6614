/*
 * Lists MushDevice items, one row per device showing its name, and reports a tap on a row's
 * settings icon to the DeviceSetLister given at construction. Rows are recycled: a new row gets a
 * ViewHolder stored as its tag, and a reused row takes its holder back from that tag.
 */
package org.talvitro.mushroom.ui.device;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mlnx.com.shanutils.adapter.SimpleBaseAdapter;

import org.talvitro.mushroom.R;
import org.talvitro.mushroom.model.MushDevice;

public class DeviceAdapter extends SimpleBaseAdapter<MushDevice> {
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    private DeviceSetLister lister = null;
    /**
     * Callback that receives the device whose settings icon was tapped.
     */
    public interface DeviceSetLister{
        void setDevice(MushDevice mushDevice);
    }
    public DeviceAdapter(Context context,DeviceSetLister lister) {
        super(context);
        this.lister = lister;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = inflate(R.layout.item_device);
            viewHolder = new ViewHolder(convertView);
            ButterKnife.bind(viewHolder,convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        MushDevice mushDevice = list.get(position);
        Log.e("tag","设备名字"+mushDevice.getDeviceId());
        viewHolder.tvDeviceName.setText(mushDevice.getDeviceName());
        // Overwritten on every call so that a recycled holder forwards the device now shown in
        // this row, not the one the holder was first built for.
        viewHolder.mushDevice = mushDevice;
        return convertView;
    }

   class ViewHolder{
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        private MushDevice mushDevice;
       @OnClick(R.id.imgv_device_set)
       public void onClick() {
           lister.setDevice(mushDevice);
       }
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
