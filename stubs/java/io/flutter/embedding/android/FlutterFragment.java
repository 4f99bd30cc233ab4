// Stand-in for the Flutter engine's FlutterFragment (not served): a plain fragment with an empty
// page, since no Flutter engine runs here.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class FlutterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Empty layout here; the real fragment shows a FlutterView.
        return new FrameLayout(inflater.getContext());
    }
}
