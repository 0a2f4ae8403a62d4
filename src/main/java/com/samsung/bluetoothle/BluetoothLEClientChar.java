/*
 * Parcelable type that carries no data: writeToParcel writes nothing and CREATOR builds a fresh
 * blank instance whatever the parcel holds, so a parcel round trip always yields a new empty
 * object.
 */
package com.samsung.bluetoothle;

import android.os.Parcel;
import android.os.Parcelable;

public class BluetoothLEClientChar implements Parcelable
{
	@Override
	public int describeContents() {
	    return 0;
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
	    public BluetoothLEClientChar createFromParcel(Parcel in)
	    {
			return new BluetoothLEClientChar();
	    }
	
	    public Object[] newArray(int size) 
	    {
	        return new BluetoothLEClientChar[size];
	    }
	};
	
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
	}
}
