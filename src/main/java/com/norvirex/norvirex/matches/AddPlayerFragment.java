/*
 * Adds a player to a team, or a scorer, by name and phone number, optionally with a cropped photo
 * or with values filled in from a picked contact. Pressing add validates the input and asks the
 * server whether the number already exists. An error reply leads to creating a player tied to the
 * team, or a user tied to a city, depending on the host intent's isAddScorer flag. In player mode
 * the resulting player and its team mapping are written to local tables, a cropped photo is
 * uploaded if one was chosen, and finishWithPlayer returns the player as the host activity's
 * result. Phone length limits come from the country record for the shown dial code, and onStop
 * cancels all four tagged network calls this fragment enqueues.
 */
package com.norvirex.norvirex.matches;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;

import com.norvirex.android.util.AppUtils;
import com.app.media.ImageCropper;
import com.app.media.ImagePicker;
import com.app.shared.PhotoOptionsListener;
import app.cricket.core.db.PlayerTable;
import app.cricket.core.db.TeamPlayerMappingTable;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest;
import com.norvirex.norvirex.api.request.CreatePlayerRequest;
import com.norvirex.norvirex.api.request.CreateUserRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.norvirex.dcl.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for its own views, the item listener for country selection, the
 * upload progress callback (left empty) and the photo options listener for the dialog opened by
 * selectPhoto.
 */
public class AddPlayerFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, ProgressRequestBody.UploadCallbacks, PhotoOptionsListener {
  @BindView(R.id.btnAdd)
  public Button btnAdd;
  @BindView(R.id.btnCancel)
  public Button btnCancel;
  @BindView(R.id.etSearchName)
  public EditText etName;
  @BindView(R.id.etPhoneNumber)
  public EditText etPhoneNumber;
  @BindView(R.id.ilName)
  public TextInputLayout ilName;
  @BindView(R.id.ilPhoneNumber)
  public TextInputLayout ilPhoneNumber;
  @BindView(R.id.imgVPlayerProfilePicture)
  public CircleImageView imgVPlayerProfilePicture;
  @BindView(com.norvirex.norvirex.R.id.txt_why_phone)
  public Button txt_why_phone;
  @BindView(com.norvirex.norvirex.R.id.btnAddFromContact)
  public Button btnAddFromContact;
  @BindView(com.norvirex.norvirex.R.id.tvCountryCodePicker)
  public TextView tvCountryCodePicker;
  @BindView(com.norvirex.norvirex.R.id.tvAddPlayerTitle)
  public TextView tvAddPlayerTitle;
  @BindView(com.norvirex.norvirex.R.id.tvAddContactNote)
  public TextView tvAddContactNote;
  @BindView(com.norvirex.norvirex.R.id.tvAddTeamLogoText)
  public TextView tvAddTeamLogoText;
  @BindView(com.norvirex.norvirex.R.id.tvWeWillSendSms)
  public TextView tvWeWillSendSms;
  /**
   * Form container that is hidden when a player comes back from search or scan, or when cancel is
   * pressed.
   */
  @BindView(com.norvirex.norvirex.R.id.layoutAddNewplayer)
  public LinearLayout layoutAddNewplayer;
  /**
   * Created together with imageCompressor in initMediaHelpers; each image the picker returns is
   * handed straight to the cropper.
   */
  public ImagePicker mediaPicker;

  /**
   * Dial codes indexed by selector position in onItemSelected; sized from the country list in
   * onViewCreated.
   */
  public String[] countryCodes;
  public ImageCropper imageCompressor;
  /**
   * File picked before cropping; cleared once the crop finishes, whatever the result.
   */
  public File mCurrentSelectFile;
  /**
   * Path of the cropped photo; when it is non-null, createPlayer and createUser upload it before
   * finishing. Reset to null each time the photo view is tapped.
   */
  public String imagePath;
  /**
   * Read from the host intent's isAddScorer extra; selects createUser over createPlayer and the
   * scorer wording on screen.
   */
  public boolean isScorer;
  /**
   * Set only in scorer mode, from city_id with a default of 0, and sent in CreateUserRequest.
   */
  public int cityId;
  /**
   * Target team in player mode, read from the team_name extra; its id goes into
   * CreatePlayerRequest and into each TeamPlayerMapping built here.
   */
  public Team team;
  public ArrayList<Country> countries;
  /**
   * Phone length bounds used by the input filter and by validateInput; they stay at 10 unless a
   * Country record is found for the chosen code.
   */
  public int maxPhoneLength=10;
  public int minPhoneLength=10;

  public AddPlayerFragment() {
  }

  /**
   * Check contact permission.
   */
  public void checkContactsPermission() {
    // Runtime permissions exist only from API 23; on older devices contacts access is granted at
    // install, so the picker opens directly.
    if (Build.VERSION.SDK_INT >= 23) {
      int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS);
      if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
        // Only the positive button sends the request; request code 12 routes the answer to the
        // contacts branch of onRequestPermissionsResult.
        View.OnClickListener okOnClick = new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (view.getId() == R.id.btnPositive) {
              requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 12);
            }
          }
        };

        AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.contact_graphic,
            getString(com.norvirex.norvirex.R.string.permission_title),
            getString(com.norvirex.norvirex.R.string.contact_permission_msg),
            getString(com.norvirex.norvirex.R.string.im_ok),
            getString(com.norvirex.norvirex.R.string.not_now), okOnClick);
      } else {
        pickContact();
      }
    } else {
      pickContact();
    }
  }

  /**
   * Check camera permission.
   */
  public void checkCameraPermission() {
    // Camera access is checked on every API level; when it is missing, the rationale dialog asks
    // for it under request code 23.
    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
      showCameraPermissionRationale();
    } else {
      openCamera();
    }
  }

  /**
   * Sends the dial code, number and trimmed name to the server before anything is created. The
   * progress dialog is hidden first in the callback, so it is gone whichever branch follows.
   */
  public final void checkPlayerExist() {
    CheckPlayerExistRequest checkPlayerExistRequest =
        new CheckPlayerExistRequest(tvCountryCodePicker.getText().toString(),
            etPhoneNumber.getText().toString(), etName.getText().toString().trim());

    final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);

    ApiCallManager.enqueue("check_player_exist", NorviRex.apiClient.checkPlayerExist(AppUtils.getDeviceId(getActivity()),
        NorviRex.getApp().getAccessToken(), checkPlayerExistRequest), new CallbackAdapter() {
      @Override
      public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
        AppUtils.hideProgress(progressDialog);
        // An error reply is treated as no match and leads to creation: createUser in scorer mode,
        // createPlayer otherwise.
        if (errorResponse != null) {
          Logger.d("err " + errorResponse);
          if (isScorer) {
            createUser();
          } else {
            createPlayer();
          }
        } else {
          // The data is re-parsed from Gson's JsonObject into an org.json JSONObject because
          // Player is built from the latter.
          JsonObject mainObject = (JsonObject) baseResponse.getData();
          Logger.d("JSON " + mainObject);
          try {
            JSONObject jo = new JSONObject(mainObject.toString());
            final Player player = new Player(jo, true);
            String msg;
            String title;
            // The scorer message takes mobile, name, name as format arguments; the player message
            // takes name, mobile.
            if (isScorer) {
              msg = getString(com.norvirex.norvirex.R.string.already_exists_scorer_msg, player.getMobile(), player.getName(), player.getName());
              title = getString(com.norvirex.norvirex.R.string.already_exists_scorer_title);
            } else {
              msg = getString(com.norvirex.norvirex.R.string.already_exists_player_msg, player.getName(), player.getMobile());
              title = getString(com.norvirex.norvirex.R.string.already_exists_player_title);
            }

            DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                  case DialogInterface.BUTTON_POSITIVE:
                    dialogInterface.dismiss();
                    // Scorers are returned with no local writes; for players, the found record and
                    // its link to this team are stored locally before returning.
                    if (!isScorer) {
                      NorviRex.getApp().database.insertAll(PlayerTable.TABLE, new ContentValues[]{player.getContentValue()});

                      boolean isLoginUser = false;
                      // The mapping flag is 1 only when the found player's id equals the signed-in
                      // user's id; for example, user 42 adding player 42 gives 1.
                      if ((NorviRex.getApp().getCurrentUser().getUserId() == (player.getPkPlayerId())))
                        isLoginUser = true;
                      TeamPlayerMapping teamPlayermapping =
                          new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), isLoginUser ? 1 : 0, player.getPlayerSkill());
                      NorviRex.getApp().database.insertAll(TeamPlayerMappingTable.TABLE, new ContentValues[]{teamPlayermapping.getContentValue()});
                    }
                    // Passing fromSearch as true puts from_search into the result intent, the same
                    // flag the search and scan paths set.
                    finishWithPlayer(player, true);
                    break;

                  // NO only closes the dialog; the form stays filled, so the user can edit it and
                  // press add again.
                  case DialogInterface.BUTTON_NEGATIVE:
                    dialogInterface.dismiss();
                    break;
                }
              }
            };

            AppUtils.showAlertDialog(getActivity(), title, msg, "YES", "NO",
                positiveClickListener, true);
          } catch (JSONException e) {
            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Sends the dial code, number, trimmed name and team id. On success the returned player is
   * cached with its team mapping, then either the photo upload or finishWithPlayer ends the flow.
   */
  public final void createPlayer() {
    CreatePlayerRequest createPlayerRequest = new CreatePlayerRequest(tvCountryCodePicker.getText().toString(),
        etPhoneNumber.getText().toString(), etName.getText().toString().trim(), String.valueOf(team.getPk_teamID()));
    final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);
    ApiCallManager.enqueue("create_player", NorviRex.apiClient.createPlayer(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), createPlayerRequest),
        new CallbackAdapter() {
          @Override
          public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
            AppUtils.hideProgress(progressDialog);
            if (errorResponse != null) {
              Logger.d("err " + errorResponse);
              // On failure the server's message is shown and the form is kept for another try.
              AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
            } else {
              JsonObject mainObject = (JsonObject) baseResponse.getData();
              Logger.d("JSON " + mainObject);
              try {
                JSONObject jo = new JSONObject(mainObject.toString());
                Player player = new Player(jo, true);

                NorviRex.getApp().database.insertAll(PlayerTable.TABLE, new ContentValues[]{player.getContentValue()});

                boolean isLoginUser = false;
                if ((NorviRex.getApp().getCurrentUser().getUserId() == (player.getPkPlayerId())))
                  isLoginUser = true;
                TeamPlayerMapping playerMapping =
                    new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), isLoginUser ? 1 : 0, player.getPlayerSkill());
                NorviRex.getApp().database.insertAll(TeamPlayerMappingTable.TABLE, new ContentValues[]{playerMapping.getContentValue()});

                // A cropped photo hands finishing over to uploadPlayerMedia, which finishes only
                // after a successful upload.
                if (imagePath != null) {
                  uploadPlayerMedia(player);
                } else {
                  finishWithPlayer(player, false);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }
        });
  }

  /**
   * Scorer counterpart of createPlayer: it sends the city id instead of a team id and writes
   * nothing to local tables, but ends the same way, with an upload or with finishWithPlayer.
   */
  public final void createUser() {
    CreateUserRequest createUserRequest = new CreateUserRequest(tvCountryCodePicker.getText().toString(),
        etPhoneNumber.getText().toString(), etName.getText().toString().trim(), String.valueOf(cityId));
    final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);
    ApiCallManager.enqueue("create_user", NorviRex.apiClient.createUser(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), createUserRequest),
        new CallbackAdapter() {
          @Override
          public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
            AppUtils.hideProgress(progressDialog);
            if (errorResponse != null) {
              Logger.d("err " + errorResponse);
              AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
            } else {
              JsonObject mainObject = (JsonObject) baseResponse.getData();
              Logger.d("JSON " + mainObject);
              try {
                JSONObject jo = new JSONObject(mainObject.toString());
                Player player = new Player(jo, true);
                if (imagePath != null) {
                  uploadPlayerMedia(player);
                } else {
                  finishWithPlayer(player, false);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          }
        });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results that are not RESULT_OK are ignored in every branch, including those meant for the
    // picker and the cropper.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // A result for request code 4 carries either a chosen player, which is passed straight
        // back to the host, or a search term that prefills the name field.
        case 4:
          if (data.hasExtra("Selected Player")) {
            Player addplayer = data.getExtras().getParcelable("Selected Player");
            // The form is hidden before finishing; if the extra holds null, the screen stays open
            // with the form hidden.
            btnAdd.setVisibility(View.GONE);
            layoutAddNewplayer.setVisibility(View.GONE);
            btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
            btnCancel.setVisibility(View.GONE);
            if (addplayer != null) {
              // The incoming intent is reused as this activity's result, marked with from_search.
              data.putExtra("from_search", true);
              getActivity().setResult(Activity.RESULT_OK, data);
              getActivity().finish();
            }
          } else {
            applySearchIntent(data);
          }
          break;
        // Result from the barcode scanner started in onClick; handled like a search selection, but
        // with no search-term fallback.
        case 5:
          if (data.hasExtra("Selected Player")) {
            Player addplayer = data.getExtras().getParcelable("Selected Player");
            btnAdd.setVisibility(View.GONE);
            layoutAddNewplayer.setVisibility(View.GONE);
            btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));
            btnCancel.setVisibility(View.GONE);
            if (addplayer != null) {
              data.putExtra("from_search", true);
              getActivity().setResult(Activity.RESULT_OK, data);
              getActivity().finish();
            }
          }
          break;

        // Result of pickContact: reads the number, display name and row id of the chosen phone
        // entry.
        case 15:
          Uri contactUri = data.getData();
          Logger.d("Uri " + contactUri);
          String phoneNumber = "", name = "", contactId = "";
          String[] projection = new String[]{
              ContactsContract.CommonDataKinds.Phone.NUMBER,
              ContactsContract.Contacts.DISPLAY_NAME,
              ContactsContract.CommonDataKinds.Phone._ID
          };
          Cursor cursor = getActivity().getContentResolver().query(contactUri, projection, null,
              null, null);
          if (cursor != null && cursor.getCount() > 0) {
            // Only the first row of the query is read.
            cursor.moveToFirst();
            phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).trim();
            // Spaces, dashes and parentheses are stripped before AppUtils formatting; for example,
            // (987) 654-3210 becomes 9876543210.
            phoneNumber = phoneNumber.replace(" ", "");
            phoneNumber = phoneNumber.replace("-", "");
            phoneNumber = phoneNumber.replace("(", "");
            phoneNumber = phoneNumber.replace(")", "");

            phoneNumber = AppUtils.formatPhoneNumber(phoneNumber);
            name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)).trim();
            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            Logger.d("contactId " + contactId);
            // Fills the form and presses add, so a contact that passes validation goes straight to
            // the existence check.
            fillNameAndNumber(name, phoneNumber);
          }
          // Closed outside the count check so that an empty cursor is released as well.
          if (cursor != null) {
            cursor.close();
          }
          break;
        // Any other request code is passed to both the picker and the cropper; if the helpers are
        // absent they are recreated instead, and this result is not forwarded.
        default:
          Logger.e("call ", "on ac");
          if (mediaPicker != null) {
            mediaPicker.onActivityResult(requestCode, resultCode, data);
            imageCompressor.onActivityResult(requestCode, resultCode, data);
          } else initMediaHelpers();
          break;
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement the empty OnFragmentInteractionListener interface, or attaching
    // fails with ClassCastException.
    if (context instanceof OnFragmentInteractionListener) {

    } else {
      throw new ClassCastException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onClick(View v) {

    // Clicks that arrive after the fragment is detached are dropped, because the handlers need the
    // activity and its resources.
    if (!isAdded()) return;
    switch (v.getId()) {
      case R.id.btnAdd:
        // validateInput shows its own field errors; only valid input reaches the server.
        if (!validateInput()) {
          return;
        }

        AppUtils.hideKeyboard(getActivity(), v);
        checkPlayerExist();
        break;

      // Opens the scanner in addPlayer mode with request code 5 and forwards the host's team extra
      // when it exists, refreshing the team field from that extra as well.
      case R.id.btnScanCode:
        Intent intent = new Intent(getActivity(), BarcodeScannerActivityKt.class);
        intent.putExtra("barcodeScanType", "addPlayer");

        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("team_name")) {
          team = getActivity().getIntent().getParcelableExtra("team_name");
          intent.putExtra("team_name", team);
        }
        startActivityForResult(intent, 5);
        getActivity().overridePendingTransition(com.norvirex.norvirex.R.anim.activity_start_in,
            com.norvirex.norvirex.R.anim.activity_start_out);
        break;
      case com.norvirex.norvirex.R.id.btnAddFromContact:
        checkContactsPermission();
        break;

      // Hides the whole form and relabels the add button for choosing an existing player.
      case R.id.btnCancel:
        layoutAddNewplayer.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);
        btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_title_add_selected_player));
        break;

      // Clearing imagePath first means a new selection that is cancelled or fails leads to no
      // upload, even if a photo was cropped earlier.
      case R.id.imgVPlayerProfilePicture:
        imagePath = null;
        selectPhoto();
        break;

      case com.norvirex.norvirex.R.id.txt_why_phone:
        showWhyPhoneDialog();
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_add_player, container, false);
    // Binds all @BindView fields; they stay null until this runs, and onViewCreated depends on
    // them.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int postion, long l) {

    InputFilter[] inputFilter = null;
    // When no country record exists for the selected code, the limits keep their current values.
    Country country = NorviRex.getApp().database.getCountryByCode(countryCodes[postion]);
    if(country!=null) {
      maxPhoneLength = country.getMobileMaxLength();
      minPhoneLength = country.getMobileMinLength();
    }

      inputFilter = new InputFilter[1];
      // A LengthFilter blocks typing past the maximum; the minimum is checked only in
      // validateInput.
      inputFilter[0] = new InputFilter.LengthFilter(maxPhoneLength);

    etPhoneNumber.setFilters(inputFilter);
    // The old number is cleared because it was entered under the previous country's limits.
    etPhoneNumber.setText("");

    tvCountryCodePicker.setText(countryCodes[postion]);
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Code 23 is the camera request from showCameraPermissionRationale; the camera opens only when
    // the single result entry is granted.
    if (requestCode == 23) {
      if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        openCamera();
      } else {
        //request denied by user
        Toast.makeText(getActivity(), "You need to grant camera permission to use camera", Toast.LENGTH_LONG).show();
      }
    } else if (requestCode == 12) {
      //contacts
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Contacts request 12 was granted, so the contact picker opens directly.
        pickContact();
      } else {
        //request denied by user
        Toast.makeText(getActivity(), "You need to grant contacts permission to pick contacts", Toast.LENGTH_LONG).show();
      }
    } else {
      // Any other code belongs to the media picker's own permission requests.
      mediaPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The cropper is saved only together with the picker because initMediaHelpers creates both at
    // once.
    if (mediaPicker != null) {
      mediaPicker.onSaveInstanceState(outState);

      imageCompressor.onSaveInstanceState(outState);
    }
  }

  @Override
  public void onStop() {
    // Cancels, by tag, each of the four calls this fragment enqueues: upload, existence check,
    // player creation and user creation.
    ApiCallManager.cancelCall("upload_media");
    ApiCallManager.cancelCall("check_player_exist");
    ApiCallManager.cancelCall("create_player");
    ApiCallManager.cancelCall("create_user");
    super.onStop();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    btnAdd.setOnClickListener(this);
    btnCancel.setOnClickListener(this);
    txt_why_phone.setOnClickListener(this);
    imgVPlayerProfilePicture.setOnClickListener(this);
    btnAddFromContact.setOnClickListener(this);

    String countryCode;
    // The dial code defaults to the signed-in user's own; +91 is used when there is no current
    // user.
    if (NorviRex.getApp().getCurrentUser() != null) {
      countryCode = NorviRex.getApp().getCurrentUser().getCountryCode();
    } else {
      countryCode = "+91";
    }
    tvCountryCodePicker.setText(countryCode);

    // The host intent must carry extras; if getExtras returns null, this line throws a
    // NullPointerException.
    isScorer = getActivity().getIntent().getExtras().getBoolean("isAddScorer", false);
    if (!isScorer) {
      tvAddPlayerTitle.setText(getString(com.norvirex.norvirex.R.string.add_player_manually, "player"));
      tvAddTeamLogoText.setText(getString(com.norvirex.norvirex.R.string.player_scorer_photo, "Player"));
      tvAddContactNote.setText(getString(com.norvirex.norvirex.R.string.note_add_player_from_contacts, "player"));
      // Player mode depends on team_name, because createPlayer and the mapping code read the
      // team's id.
      team = getActivity().getIntent().getParcelableExtra("team_name");
    } else {
      tvAddPlayerTitle.setText(getString(com.norvirex.norvirex.R.string.add_player_manually, "scorer"));
      tvAddTeamLogoText.setText(getString(com.norvirex.norvirex.R.string.player_scorer_photo, "Scorer"));
      tvAddContactNote.setText(getString(com.norvirex.norvirex.R.string.note_add_player_from_contacts, "scorer"));
      // Scorer mode reads city_id instead, with a default of 0.
      cityId = getActivity().getIntent().getIntExtra("city_id", 0);
      ilName.setHint(getString(com.norvirex.norvirex.R.string.scorer_name));
      tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.sms_msg));
    }

    countries = NorviRex.getApp().database.getCountries();
    // Has one slot per country so that selector positions can index it in onItemSelected.
    countryCodes = new String[countries.size()];

    tvCountryCodePicker.setText(countryCode);

    InputFilter[] inputFilter = null;
    // The same limit lookup as onItemSelected, applied to the initial dial code.
    Country country = NorviRex.getApp().database.getCountryByCode(countryCode);
    if(country!=null) {
      maxPhoneLength = country.getMobileMaxLength();
      minPhoneLength = country.getMobileMinLength();
    }

      inputFilter = new InputFilter[1];
      inputFilter[0] = new InputFilter.LengthFilter(maxPhoneLength);

    etPhoneNumber.setFilters(inputFilter);

    // The helpers are created here so that photo taps, activity results and restored state can
    // find them.
    initMediaHelpers();

    etPhoneNumber.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
        // Done on the number field only closes the keyboard; returning true consumes the action,
        // so submitting still needs the add button.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          AppUtils.closeKeyboard(getActivity());
          return true;
        }
        return false;
      }
    });
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // onViewCreated has already run initMediaHelpers, so the picker normally exists and receives
    // its saved state.
    if (mediaPicker != null) {
      mediaPicker.onRestoreInstanceState(savedInstanceState);
    } else initMediaHelpers();
    if (imageCompressor != null)
      imageCompressor.onRestoreInstanceState(savedInstanceState);
  }

  /**
   * Opens a contact picker limited to phone entries under request code 15; if it cannot start, the
   * exception is only printed.
   */
  public final void pickContact() {
    try {
      Uri contactUri = Uri.parse("content://contacts");
      Intent pickContactIntent = new Intent(Intent.ACTION_PICK, contactUri);
      pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
      startActivityForResult(pickContactIntent, 15);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Initialize media picker helper
   */
  public final void initMediaHelpers() {
    // Each picked image goes straight to the cropper, and the cropper's output becomes imagePath.
    mediaPicker = new ImagePicker(getActivity());
    mediaPicker.setOnImageSelectedListener(new ImagePicker.OnImageSelectedListener() {
      @Override
      public void onImageSelected(String path) {
        if (!TextUtils.isEmpty(path)) {
          mCurrentSelectFile = new File(path);
          Logger.e("mCurrentSelectFile ", "- " + mCurrentSelectFile);

          // Crops to a square 800 by 800 output with scaling turned on.
          imageCompressor.setOutputSize(800, 800);
          imageCompressor.setAspectRatio(1, 1);
          imageCompressor.setScale(true);
          imageCompressor.cropImage(mCurrentSelectFile);
        } else {
          Toast.makeText(getActivity(), "select image file error", Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onSelectFailed() {
        Toast.makeText(getActivity(), "select image file error", Toast.LENGTH_LONG).show();
      }
    });
    // Built with the fragment itself, unlike the picker, which is given the activity.
    imageCompressor = new ImageCropper(this);
    imageCompressor.setOnCropListener(new ImageCropper.OnCropListener() {
      @Override
      public void onCropFinished(ImageCropper.CropResult result, File input, File output, Uri uri) {
        // The source file is dropped whatever the outcome of the crop.
        mCurrentSelectFile = null;
        if (result == ImageCropper.CropResult.success) {
          // imagePath is set only for a non-empty uri; otherwise the placeholder is shown and
          // imagePath keeps its value, which is null after a tap on the photo.
          if (uri != null && !AppUtils.isEmptyString(uri.toString())) {
            imagePath = uri.getPath();
            Logger.e("imagePath", "= " + imagePath);
            imgVPlayerProfilePicture.setVisibility(View.VISIBLE);
            AppUtils.loadImage(getActivity(), uri, imgVPlayerProfilePicture, true, true);
          } else {
            imgVPlayerProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
          }
        } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
          // Crop errors only show a toast; imagePath stays unchanged.
          Toast.makeText(getActivity(), "input file error", Toast.LENGTH_LONG).show();
        } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
          Toast.makeText(getActivity(), "output file error", Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  /**
   * Explains why the camera is needed first; only the positive button sends the request, with code
   * 23.
   */
  public final void showCameraPermissionRationale() {

    View.OnClickListener okOnClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (view.getId() == R.id.btnPositive) {
          requestPermissions(new String[]{Manifest.permission.CAMERA}, 23);
        }
      }
    };

    AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.camera_graphic,
        getString(com.norvirex.norvirex.R.string.permission_title),
        getString(com.norvirex.norvirex.R.string.camera_permission_msg),
        getString(com.norvirex.norvirex.R.string.im_ok),
        getString(com.norvirex.norvirex.R.string.not_now), okOnClick);
  }

  /**
   * Select the photo
   */
  public final void selectPhoto() {
    // Passes this fragment as the listener, so the chosen option arrives in onGallerySelected,
    // onTakePhotoSelected or the other PhotoOptionsListener methods.
    AppUtils.showPhotoOptionsDialog(getActivity(), this, false, getString(com.norvirex.norvirex.R.string.title_select_photo));
  }

  public final void showWhyPhoneDialog() {
    DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case DialogInterface.BUTTON_POSITIVE:
            dialog.dismiss();
            break;
        }
      }
    };

    // Informational only: OK dismisses the dialog, and the negative label is empty.
    AppUtils.showAlertDialog(getActivity(), "Why phone number?",
        getString(com.norvirex.norvirex.R.string.why_need_user_number), "OK", "",
        positiveClickListener, true);
  }

  /**
   * Open camera with part of camera application manager
   */
  public void openCamera() {
    // Camera images are requested at 1000 by 1000, the same as gallery picks, before being cropped
    // to 800.
    mediaPicker.setImageSize(1000, 1000);
    mediaPicker.startCamera(this);
  }

  /**
   * Checks run in order and stop at the first failure: empty name, invalid name, empty number,
   * length outside the min and max, then the number pattern for +91.
   */
  public final boolean validateInput() {
    if (TextUtils.isEmpty(etName.getText().toString().trim())) {
      ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
      etName.requestFocus();
      return false;
    }

    if (!AppUtils.isValidName(etName.getText().toString().trim())) {
      ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
      etName.requestFocus();
      return false;
    }

    if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
      ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
      etPhoneNumber.requestFocus();
      return false;
    }

    // For example, with min and max both 10, a 9-digit number fails and a 10-digit one passes.
    if (etPhoneNumber.getText().toString().trim().length() > maxPhoneLength
        || etPhoneNumber.getText().toString().trim().length() < minPhoneLength) {
      ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
      etPhoneNumber.requestFocus();
      return false;
    }

    // For the +91 code the number must be ten digits starting with 3 to 9, so 9876543210 passes
    // and 1234567890 fails; this error is shown as a toast, not as a field error.
    if (tvCountryCodePicker.getText().toString().equalsIgnoreCase("+91") &&
        !etPhoneNumber.getText().toString().trim().matches("^[3-9][0-9]{9}+")) {
      AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_please_enter_valid__phone_number), 1, true);
      return false;
    }
    return true;
  }

  /**
   * Uploads the cropped file under the given player's id; every other upload field is sent as
   * null, and guest users send no access token.
   */
  public final void uploadPlayerMedia(final Player player) {

    File file = new File(imagePath);
    MultipartBody.Part fileBody = ProgressRequestBody.createMultipartBodyPart(file, null);

    final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);
    ApiCallManager.enqueue("upload_media", NorviRex.apiClient.uploadMedia(AppUtils.getDeviceId(getActivity()),
        (NorviRex.getApp().isGuestUser()) ? null : NorviRex.getApp().getAccessToken(),
        player.getPkPlayerId(), null, null, null, null, null, null, null, null, null, null, null, fileBody), new CallbackAdapter() {
      @Override
      public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
        AppUtils.hideProgress(progressDialog);
        if (errorResponse != null) {
          Logger.d("err " + errorResponse);
          // On failure, the created player is not returned and the screen stays open.
          AppUtils.showToast(getActivity(), errorResponse.getMessage(), 1, false);
        } else {
          JsonObject mainObject = (JsonObject) baseResponse.getData();
          Logger.d("JSON " + mainObject);
          try {
            JSONObject joMediaObject = new JSONObject(mainObject.toString());
            // The photo url from the reply is set on the player before it is returned; optString
            // gives an empty string if the field is absent.
            player.setPhoto(joMediaObject.optString("url"));
            finishWithPlayer(player, false);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Hands the player back as the host's OK result under Selected Player and closes the activity;
   * every successful flow in this fragment ends here.
   */
  public final void finishWithPlayer(Player player, boolean fromSearch) {
    // Returns quietly when a callback arrives after the activity is gone.
    if (getActivity() == null)
      return;

    Intent returnIntent = new Intent();
    returnIntent.putExtra("Selected Player", player);
    if (fromSearch)
      returnIntent.putExtra("from_search", true);
    getActivity().setResult(Activity.RESULT_OK, returnIntent);
    getActivity().finish();
  }

  @Override
  public void onRemovePhotoSelected() {

  }

  @Override
  public void onGallerySelected() {
    // Gallery picks use the same 1000 by 1000 size as the camera.
    mediaPicker.setImageSize(1000, 1000);
    mediaPicker.startGallery(this);
  }

  @Override
  public void onCancelSelected() {

  }

  @Override
  public void onTakePhotoSelected() {
    // Taking a photo first goes through the camera permission check.
    checkCameraPermission();
  }

  @Override
  public void onProgressUpdate(int percentage) {

  }

  /**
   * Puts a returned search term into the name field, moves the cursor to its end, brings the
   * keyboard up and shows the add button.
   */
  public void applySearchIntent(Intent data) {
    if (data != null) {
      if (data.hasExtra("search"))
        etName.setText(data.getExtras().getString("search"));
    }

    etName.requestFocus();
    etName.setSelection(etName.getText().length());
    AppUtils.hideKeyboard(getActivity(), etName);
    AppUtils.showKeyboard(getActivity(), etName);

    Logger.d("name " + etName.getText());
    btnAdd.setVisibility(View.VISIBLE);
  }

  /**
   * Unlike applySearchIntent, this ends by pressing add, so validation and the existence check run
   * straight away.
   */
  public void fillNameAndNumber(String name, String phoneNumber) {
    if (!AppUtils.isEmptyString(name)) {
      etName.setText(name.trim());
      // The cursor moves to the end of the trimmed name.
      if (!AppUtils.isEmptyString(etName.getText().toString()))
        etName.setSelection(etName.getText().toString().trim().length());
    }
    etName.requestFocus();

    etPhoneNumber.setText(phoneNumber);
    AppUtils.hideKeyboard(getActivity(), etName);
    AppUtils.showKeyboard(getActivity(), etName);

    Logger.d("name " + etName.getText());
    Logger.d("number " + etPhoneNumber.getText());
    btnAdd.setVisibility(View.VISIBLE);
    btnAdd.callOnClick();
  }

  /**
   * Marker interface that onAttach requires the host to implement; it declares no methods.
   */
  public interface OnFragmentInteractionListener {
  }
}
