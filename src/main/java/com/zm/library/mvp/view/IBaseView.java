package com.zm.library.mvp.view;

/** Marker for views a presenter attaches to. */
public interface IBaseView {
}
