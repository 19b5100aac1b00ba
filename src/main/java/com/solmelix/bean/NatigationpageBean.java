package com.solmelix.bean;

import com.solmelix.model.AppItem;

/** A navigation banner page: the AppItem the banner lists are parsed into. */
public class NatigationpageBean extends AppItem {
}
