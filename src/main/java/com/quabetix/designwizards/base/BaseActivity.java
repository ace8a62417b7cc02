package com.quabetix.designwizards.base;

import androidx.appcompat.app.AppCompatActivity;

import com.quabetix.designwizards.di.ViewModelFactory;

import javax.inject.Inject;

/**
 * The factory is set by MyComponent.inject, which a subclass calls before asking for it.
 */
public class BaseActivity extends AppCompatActivity {
  @Inject
  ViewModelFactory modelFactory;

  public ViewModelFactory getModelFactory() {
    return modelFactory;
  }
}
