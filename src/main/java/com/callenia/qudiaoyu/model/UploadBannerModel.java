/*
 * Extends BaseModel with a single UploadBannerVariables payload, which is kept private and reached
 * only through the plain getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.UploadBannerVariables;

public class UploadBannerModel extends BaseModel {

    private static final long serialVersionUID = -4504052577630289195L;

    private UploadBannerVariables Variables;

    public UploadBannerVariables getVariables() {
        return Variables;
    }

    public void setVariables(UploadBannerVariables variables) {
        Variables = variables;
    }

}
