// Stand-in for the uCrop library classes the project's UCropActivity (com.braretix.ucrop) runs on,
// which Maven Central does not serve: the answer of a crop.
package com.braretix.ucrop;

import androidx.annotation.NonNull;

public interface CropCallback {

    void onCropSuccess();

    void onCropFailure(@NonNull Exception e);
}
