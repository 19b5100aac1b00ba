package com.solmelix.bean;

import com.solmelix.model.AppItem;

/**
 * A navigation page item. The pages are AppItem objects passed around as this type and back
 * (banner lists, the intnetvalue extra), so it is an AppItem and adds nothing.
 */
public class NatigationpageBean extends AppItem {
}
