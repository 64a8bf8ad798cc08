/*
 * Fragment that inflates the fragment_font layout as its view and adds no behaviour of its own.
 */
package app.editor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalladex.pipblurphotoeditor.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class FontFragment extends Fragment {

    /**
     * The framework re-creates fragments through a public no-argument constructor, for example
     * after a configuration change.
     */
    public FontFragment( ) {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_font, container, false);
    }
}
