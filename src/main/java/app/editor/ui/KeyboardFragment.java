/*
 * Fragment whose whole view is the inflated fragment_keyboard layout, created unattached because
 * the fragment manager attaches the returned view to the container.
 */
package app.editor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalladex.pipblurphotoeditor.R;

public class KeyboardFragment extends Fragment
{



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_keyboard, container, false);
    }
}
