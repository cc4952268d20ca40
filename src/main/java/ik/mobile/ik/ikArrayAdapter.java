/*
 * String ArrayAdapter whose constructor takes the text view id last and passes it third to
 * ArrayAdapter.
 */
package ik.mobile.ik;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class ikArrayAdapter extends ArrayAdapter<String> {

	public ikArrayAdapter(Context context, int resource, List<String> objects, int textViewResourceId) {
		super(context, resource, textViewResourceId, objects);
	}
}
