/*
 * Drives the Bluetooth printer picker through two lists: paired devices and devices found by
 * discovery. Each device list is kept index-aligned with the ArrayAdapter that shows it, so a
 * tapped row position finds its device. The constructor registers a broadcast receiver and fills
 * the paired list; discovery results, bond changes and the end of a search then arrive through
 * that receiver and move devices between the lists. The owner must call unregisterReceive before
 * the context goes away, since the receiver stays registered until then.
 */
package com.example.bycloudrestaurant.dev.bluetoothservice;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bycloudrestaurant.R;
import com.example.bycloudrestaurant.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth printer search on the print settings: the paired devices are listed at once, a tap
 * on the search view finds unpaired ones. Tapping an unpaired device pairs it; tapping a paired
 * one makes it the printer (BLUETOOTH_EQUIPMENT_ADDR / _NAME) and shows it in the address row.
 */
public class BluetoothAction implements View.OnClickListener {
    private Context context;
    private ListView unbondList, bondList;
    private TextView searchView;
    private LinearLayout addrLayout, showLayout;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Row i of unbondAdapter shows unbondDevices.get(i), and likewise for the bonded pair; every
     * add, remove and clear below changes both so the click handlers pick the right device.
     */
    private List<BluetoothDevice> unbondDevices = new ArrayList<BluetoothDevice>();
    private List<BluetoothDevice> bondDevices = new ArrayList<BluetoothDevice>();
    private ArrayAdapter<String> unbondAdapter, bondAdapter;

    public BluetoothAction(Context context, ListView unbondList, ListView bondList, TextView searchView,
                           LinearLayout addrLayout, LinearLayout showLayout, Activity activity) {
        this.context = context;
        this.unbondList = unbondList;
        this.bondList = bondList;
        this.searchView = searchView;
        this.addrLayout = addrLayout;
        this.showLayout = showLayout;
        unbondAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        bondAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        unbondList.setAdapter(unbondAdapter);
        bondList.setAdapter(bondAdapter);
        unbondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pairing runs asynchronously; when it succeeds, ACTION_BOND_STATE_CHANGED in the
                // receiver moves the device to the paired list.
                unbondDevices.get(position).createBond();
            }
        });
        bondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDevice(bondDevices.get(position));
            }
        });
        // Found devices, bond changes and the end of discovery are the only three broadcasts the
        // receiver below handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(receiver, filter);
        // Paired devices are listed at once without a search, because getBondedDevices needs no
        // discovery.
        fillBondList();
    }

    /** 搜索蓝牙设备 */
    @Override
    public void onClick(View v) {
        // Clearing the found list first means a new search shows only the devices seen during that
        // search.
        unbondDevices.clear();
        unbondAdapter.clear();
        fillBondList();
        // A search already running is cancelled so startDiscovery begins a fresh one.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // The search view stays disabled until ACTION_DISCOVERY_FINISHED re-enables it, so a
        // second search cannot start on top of a running one.
        searchView.setEnabled(false);
        bluetoothAdapter.startDiscovery();
    }

    /**
     * Call this once when the screen ends; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public void unregisterReceive() {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        context.unregisterReceiver(receiver);
    }

    /**
     * Rebuilds both bonded structures from scratch, so repeated calls never leave duplicate rows.
     */
    private void fillBondList() {
        bondDevices.clear();
        bondAdapter.clear();
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            bondDevices.add(device);
            bondAdapter.add(device.getName() + "\n" + device.getAddress());
        }
    }

    /**
     * The saved address identifies the printer, and the name is only shown; the address row
     * replaces the search area once a printer is chosen.
     */
    private void selectDevice(BluetoothDevice device) {
        SharedPreferencesUtil.putString("BLUETOOTH_EQUIPMENT_ADDR", device.getAddress());
        SharedPreferencesUtil.putString("BLUETOOTH_EQUIPMENT_NAME", device.getName());
        ((TextView) addrLayout.findViewById(R.id.blueTooAddrTextView)).setText(device.getName());
        addrLayout.setVisibility(View.VISIBLE);
        showLayout.setVisibility(View.GONE);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // ACTION_FOUND can report the same device more than once in a search, and
                // BluetoothDevice equality is by address, so contains drops repeats; already
                // paired devices are skipped because the bonded list shows them.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED && !unbondDevices.contains(device)) {
                    unbondDevices.add(device);
                    unbondAdapter.add(device.getName() + "\n" + device.getAddress());
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    // Removing by the same index from both the list and the adapter keeps them
                    // aligned; for example, if the newly paired device sits at index 2, row 2 is
                    // removed from each.
                    int index = unbondDevices.indexOf(device);
                    if (index >= 0) {
                        unbondDevices.remove(index);
                        unbondAdapter.remove(unbondAdapter.getItem(index));
                    }
                    // The bonded list is rebuilt from the adapter so the newly paired device
                    // appears there and can be tapped to select it.
                    fillBondList();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Discovery has ended, on its own or through cancelDiscovery, so the search can be
                // started again.
                searchView.setEnabled(true);
            }
        }
    };
}
