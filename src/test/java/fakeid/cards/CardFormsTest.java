package fakeid.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Each form, as a user fills it: fields, photo, crop, submit, then the card screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardFormsTest {

    private static final String MALE = "\u092a\u0941\u0930\u0941\u0937 ";
    private static final String FEMALE = "\u092e\u0939\u093f\u0932\u093e ";

    @Test
    public void aadharCard() throws Exception {
        AadharCardCreateActivity form = CardFlow.openForm(AadharCardCreateActivity.class);
        CardFlow.type(form, "Asha Rao", "01/02/1990", "", "12 Lake Road");
        type(form.idNumberField, "123456789012");
        CardFlow.addPhoto(form, false);
        AadharcardViewActivity card = CardFlow.submit(form, AadharcardViewActivity.class);
        CardFlow.assertCard(card, new int[]{R.id.textView4, R.id.textView5, R.id.textView6,
                        R.id.textView7, R.id.textView8, R.id.textView10},
                "Asha Rao", "01/02/1990", "Male", "1234 5678 9012", "12 Lake Road", MALE);
    }

    @Test
    public void aadharCardShowsTheFemaleLabel() throws Exception {
        AadharCardCreateActivity form = CardFlow.openForm(AadharCardCreateActivity.class);
        CardFlow.type(form, "Asha Rao", "01/02/1990", "1234", "");
        form.femaleRadio.setChecked(true);
        CardFlow.addPhoto(form, false);
        AadharcardViewActivity card = CardFlow.submit(form, AadharcardViewActivity.class);
        assertEquals("Female", card.genderView.getText().toString());
        assertEquals(FEMALE, card.genderLabel.getText().toString());
    }

    @Test
    public void aadharIdNumberIsGroupedInFoursAsTyped() {
        AadharCardCreateActivity form = CardFlow.openForm(AadharCardCreateActivity.class);
        EditText idNumber = form.idNumberField;
        type(idNumber, "1234567890123456789");
        // four blocks at most
        assertEquals("1234 5678 9012 3456789", idNumber.getText().toString());
        idNumber.setText("");
        type(idNumber, "12345");
        assertEquals("1234 5", idNumber.getText().toString());
        // deleting the first digit of a block takes its space too
        idNumber.getText().delete(5, 6);
        assertEquals("1234", idNumber.getText().toString());
    }

    @Test
    public void collegeId() throws Exception {
        CollegeIdCreateActivity form = CardFlow.openForm(CollegeIdCreateActivity.class);
        CardFlow.type(form, "City College", "Ravi Kumar", "05/06/2001", "CC-77", "4 Hill Street", "9876543210");
        CardFlow.addPhoto(form, false);
        CollegeIdActivity card = CardFlow.submit(form, CollegeIdActivity.class);
        CardFlow.assertCard(card, new int[]{R.id.textView4, R.id.textView5, R.id.textView6,
                        R.id.textView7, R.id.textView8, R.id.textView9},
                "City College", "Ravi Kumar", "05/06/2001", "CC-77", "4 Hill Street", "9876543210");
    }

    @Test
    public void drivingLicence() throws Exception {
        DrivingLicenceCreateActivity form = CardFlow.openForm(DrivingLicenceCreateActivity.class);
        CardFlow.type(form, "Meera Shah", "03/04/1985", "9 Park Lane", "9123456780", "India", "01/01/2020", "01/01/2040");
        CardFlow.addPhoto(form, false);
        DrivingLicenseActivity card = CardFlow.submit(form, DrivingLicenseActivity.class);
        CardFlow.assertCard(card, new int[]{R.id.textView4, R.id.textView5, R.id.textView6,
                        R.id.textView7, R.id.textView8, R.id.textView9, R.id.textView10},
                "Meera Shah", "03/04/1985", "9 Park Lane", "9123456780", "India", "01/01/2020", "01/01/2040");
    }

    @Test
    public void pressReporterId() throws Exception {
        PressReporterIdCreateActivity form = CardFlow.openForm(PressReporterIdCreateActivity.class);
        CardFlow.type(form, "Karan Mehta", "Reporter", "PR-2231", "12/12/2030");
        CardFlow.addPhoto(form, false);
        PressReporterIdViewActivity card = CardFlow.submit(form, PressReporterIdViewActivity.class);
        CardFlow.assertCard(card, new int[]{R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7},
                "Karan Mehta", "Reporter", "PR-2231", "12/12/2030");
        // the 200 x 200 photo gets round corners and a 9 px black border
        Bitmap photo = CardFlow.photo(card);
        assertEquals(209, photo.getWidth());
        assertEquals(Color.TRANSPARENT, photo.getPixel(0, 0));
        assertEquals(Color.BLACK, photo.getPixel(1, 104));
    }

    @Test
    public void schoolIdWithACameraPhoto() throws Exception {
        SchoolIdCreateActivity form = CardFlow.openForm(SchoolIdCreateActivity.class);
        CardFlow.type(form, "Green School", "Anil Das", "07/08/2010", "GS-12", "5th B", "2 Temple Road", "9988776655");
        CardFlow.addPhoto(form, true);
        SchoolIdViewActivity card = CardFlow.submit(form, SchoolIdViewActivity.class);
        CardFlow.assertCard(card, new int[]{R.id.textView4, R.id.textView5, R.id.textView6,
                        R.id.textView8, R.id.textView7, R.id.textView9, R.id.textView10},
                "Green School", "Anil Das", "07/08/2010", "GS-12", "5th B", "2 Temple Road", "9988776655");
    }

    @Test
    public void aFormRecreatedBehindTheCropScreenShowsThePhotoBeforeItResumes() throws Exception {
        // after process death the crop screen's result reaches the new form before onResume
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (Class<? extends Activity> formClass : Arrays.asList(
                AadharCardCreateActivity.class, PressReporterIdCreateActivity.class)) {
            Activity form = Robolectric.buildActivity(formClass).create(new Bundle()).start().postCreate(null).get();
            File photo = new File(form.getExternalFilesDir(null), "temp.jpg");
            CardFlow.writePicture(photo, 200, 200);
            shadowOf(form).callOnActivityResult(3, Activity.RESULT_OK,
                    new Intent().putExtra("image-path", photo.getPath()));
            assertEquals(200, CardFlow.photo(form).getWidth());
        }
    }

    @Test
    public void emptyRequiredFieldOrNoPhotoOpensNoCard() {
        assertRequired(AadharCardCreateActivity.class, 4,
                "Name is Required..!", "Date of Birth is Required..!", "Id Number is Required..!");
        assertRequired(CollegeIdCreateActivity.class, 6, "School Name is Required..!",
                "Student Name is Required..!", "Date of Birth  is Required..!", "Id Number is Required..!",
                "Address is Required..!", "Mobile Number is Required..!");
        assertRequired(DrivingLicenceCreateActivity.class, 7, "Name is Required..!",
                "Date Of Birth is Required..!", "Address is Required..!", "Mobile Number is Required..!",
                "Country Name is Required..!", "Issue Date is Required..!", "Expiry Date is Required..!");
        assertRequired(PressReporterIdCreateActivity.class, 4, "Name is Required..!",
                "Occupation is Required..!", "License Number is Required..!", "Expiry Date is Required..!");
        assertRequired(SchoolIdCreateActivity.class, 7, "School Name is Required..!",
                "Student Name is Required..!", "Date of Birth  is Required..!", "Id Number is Required..!",
                "Class Name is Required..!", "Address is Required..!", "Mobile Number is Required..!");
    }

    /** Leaves each required field empty in turn, then submits every field without a photo. */
    private static void assertRequired(Class<? extends Activity> formClass, int fields, String... toasts) {
        Activity form = CardFlow.openForm(formClass);
        for (int empty = 0; empty <= toasts.length; empty++) {
            for (int i = 0; i < fields; i++) {
                ((EditText) form.findViewById(CardFlow.FIELDS[i])).setText(i == empty ? "" : "1");
            }
            form.findViewById(R.id.imageButton1).performClick();
            String expected = empty < toasts.length ? toasts[empty] : "You have not selected any image";
            assertEquals(formClass.getSimpleName(), expected, ShadowToast.getTextOfLatestToast());
            assertNull(formClass.getSimpleName(), shadowOf(form).getNextStartedActivity());
        }
    }

    private static void type(EditText field, String digits) {
        for (char digit : digits.toCharArray()) {
            field.append(String.valueOf(digit));
        }
    }
}
