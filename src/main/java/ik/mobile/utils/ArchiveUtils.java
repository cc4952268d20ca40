/*
 * Reads the current declaration from the shared DeclarationGlobal singleton into one ContentValues
 * row and hands it to IAKdbManage.SaveInvoiceNotSent, opening the database before the save and
 * closing it after.
 */
package ik.mobile.utils;

import android.content.ContentValues;
import android.content.Context;

import ik.mobile.db.IAKdbManage;
import ik.mobile.ik.DeclarationGlobal;

public class ArchiveUtils {

    public static void AddToNotSentArchive(Context context) {
        IAKdbManage db = new IAKdbManage(context);
        // The database is opened before the save call and closed at the end of this method.
        db.open();

        ContentValues populate_dec = new ContentValues();
        // Values are whatever the singleton holds when this runs, so the declaration must be
        // filled beforehand.
        populate_dec.put("Member", DeclarationGlobal.getInstance().getMember());
        populate_dec.put("PhotoFormAlbum", DeclarationGlobal.getInstance().getPhotoFromAlbum());
        populate_dec.put("InsuredNumber", DeclarationGlobal.getInstance().getInsuredNumber());
        populate_dec.put("ImagePath", DeclarationGlobal.getInstance().getImage());
        populate_dec.put("ImagePathThumbinal", DeclarationGlobal.getInstance().getImage_thumbinal());

        db.SaveInvoiceNotSent(populate_dec);
        db.close();
    }
}
