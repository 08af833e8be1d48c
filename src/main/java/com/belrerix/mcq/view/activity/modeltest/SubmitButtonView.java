/*
 * Wraps the submit-row layout for the question list: a click on the button notifies every
 * registered SubmitContract.Listener, and setButtonText sets its label.
 */
package com.belrerix.mcq.view.activity.modeltest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.app.arch.ui.base.BaseView;

import com.astapp.ssc_science_mcq.R;

public class SubmitButtonView extends BaseView<SubmitContract.Listener> implements SubmitContract {
  private TextView submitButton;

  public SubmitButtonView(
    LayoutInflater inflater,
    ViewGroup container
  ) {
    setRootView(inflater.inflate(R.layout.layout_submit_btn, container, false));

    submitButton = findViewById(R.id.btnSubmit);

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // In the question list, the adapter is registered here, so this call reaches its onSubmit.
        for (SubmitContract.Listener listener : getListeners()) {
          listener.onSubmit();
        }
      }
    });
  }

  @Override
  public void setButtonText(String text) {
    submitButton.setText(text);
  }
}
