package com.norvirex.norvirex.matches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.R;

/**
 * Names a team to add: the typed name goes to the host (an AddTeamNavigationListener), which opens the add-team page.
 */
public class AddOrSearchTeamFragment extends Fragment {

    public interface AddTeamNavigationListener {
        void navigateToAddTeam(String teamName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_or_search_team, container, false);
        final EditText etTeamName = v.findViewById(R.id.etTeamName);
        v.findViewById(R.id.btnAddTeam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof AddTeamNavigationListener)
                    ((AddTeamNavigationListener) getActivity()).navigateToAddTeam(etTeamName.getText().toString().trim());
            }
        });
        return v;
    }
}
