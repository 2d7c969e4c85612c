/*
 * Turns values from the login, device-info, buyer, publish, status and form-test screens into JSON
 * bodies for the server, using keys that match its field names. Methods that build a standalone
 * payload return a String, while syncBuyerRequest and publishRequest return a JSONObject that the
 * caller can embed further. A JSONException is printed and turned into a null return, so callers
 * have to handle null. Android's JSONObject.put removes a key when the value is null, so null
 * arguments drop their fields instead of sending JSON null.
 */
package com.pelvovel.simabnfc.helper;

import android.content.Context;

import com.pelvovel.simabnfc.db.DbSupervisor;
import com.pelvovel.simabnfc.models.FormTest;
import com.pelvovel.simabnfc.models.MarhaleMoghavematModel;
import com.pelvovel.simabnfc.utils.StatusForSync;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestMaker {


    /**
     * The only payload that carries credentials; the same device fields also go out through
     * infoRequest.
     */
    public String loginRequest(
            String userName,
            String password,
            String androidVeersion,
            String lat,
            String loong,
            String phoneModel
    ) {

        try {
            JSONObject data = new JSONObject();

            data.put("UserName", userName);
            data.put("Password", password);
            data.put("AndroidVersion", androidVeersion);
            data.put("Lat", lat);
            data.put("Long", loong);
            data.put("PhoneModel", phoneModel);

            return data.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String infoRequest(
            String androidVeersion,
            String lat,
            String loong,
            String phoneModel
    ) {
        try {
            JSONObject data = new JSONObject();
            data.put("AndroidVersion", androidVeersion);
            data.put("Lat", lat);
            data.put("Long", loong);
            data.put("PhoneModel", phoneModel);

            return data.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Several arguments are sent under different key names: nationalCode as Id, mobileNumber as
     * Telephone, cityId as City and buyDateTime as CreateDateTime.
     */
    public JSONObject syncBuyerRequest(String nationalCode,String name,String family,String companyName,String mobileNumber,String address,String distributionCompanyName,String cityId,String description,String buyDateTime) {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("Id", nationalCode);
            jsonObject.put("Name", name);
            jsonObject.put("Family", family);
            jsonObject.put("CompanyName", companyName);
            jsonObject.put("Telephone", mobileNumber);
            jsonObject.put("Address", address);
            jsonObject.put("City", cityId);
            jsonObject.put("DistributionCompany", distributionCompanyName);
            jsonObject.put("Description", description);
            jsonObject.put("CreateDateTime", buyDateTime);
            return jsonObject;

        } catch (JSONException e) {
            e.printStackTrace();
        }




        return null;
    }
    /**
     * Ties a tag to a buyer; all three values are sent as strings, unchanged.
     */
    public JSONObject publishRequest(String tagId, String buyerId, String buyDateTime) {

        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("TagId", tagId);
            jsonObject.put("BuyerId", buyerId);
            jsonObject.put("BuyDateTime", buyDateTime);
            return jsonObject;

        } catch (JSONException e) {
            e.printStackTrace();
        }




        return null;
    }

    /**
     * Builds one object per status in list order, so an empty list gives "[]" rather than null.
     */
    public String statusSyncRequest(ArrayList<StatusForSync> statusForSyncs) {

        try {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < statusForSyncs.size(); i++) {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("id", statusForSyncs.get(i).getId());
                jsonObject.put("AcceptDateTime", statusForSyncs.get(i).getAcceptDate());
                jsonObject.put("StatusId", statusForSyncs.get(i).getStatus());
                // getFormId is sent under the key FormId.
                jsonObject.put("FormId", statusForSyncs.get(i).getFormId());

                jsonArray.put(jsonObject);
            }


            return jsonArray.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Serialises only the first form in the list and ignores the rest. An empty list throws
     * IndexOutOfBoundsException, which the JSONException handler does not catch.
     */
    public String tagTestForm(Context context,ArrayList<FormTest> formTestsModelSynce) {

        try {

            LazyLog.d("KesheshPayeTestForm", "size : " + formTestsModelSynce.size() + " i : ");


            JSONObject jsonObject = new JSONObject();

            jsonObject.put("id", formTestsModelSynce.get(0).getId());
            jsonObject.put("date", formTestsModelSynce.get(0).getDate());
            jsonObject.put("tarikheSakht", formTestsModelSynce.get(0).getTarikheSakht());
            jsonObject.put("poleTypeSize", formTestsModelSynce.get(0).getPoleTypeSize());
            jsonObject.put("moghavematEsmi", formTestsModelSynce.get(0).getMoghavematEsmi());
            jsonObject.put("noeAmalAvari", formTestsModelSynce.get(0).getNoeAmalAvari());
            jsonObject.put("workshopId", formTestsModelSynce.get(0).getWorkshopId());
            jsonObject.put("nemooneType", formTestsModelSynce.get(0).getNemooneType());
            jsonObject.put("motevasetMoghavematNemoone", formTestsModelSynce.get(0).getMotevasetMoghavematNemoone());
            jsonObject.put("kamtarinMoghavematNemoone", formTestsModelSynce.get(0).getKamtarinMoghavematNemoone());
            jsonObject.put("natijeNahaei", formTestsModelSynce.get(0).getNatijeNahaei());
            jsonObject.put("description", formTestsModelSynce.get(0).getDescription());
            jsonObject.put("nameNamayandeSazande", formTestsModelSynce.get(0).getNameNamayandeSazand());
            jsonObject.put("nameNamayandeKharidar", formTestsModelSynce.get(0).getNameNamayandeKharidar());
            jsonObject.put("nfcTagId", formTestsModelSynce.get(0).getNfcTagId());



            // Each of the three DbSupervisor lookups uses the first form's id and produces an
            // array of rows with the same four keys; a form with no stored rows gets an empty
            // array, not a missing key.
            ArrayList<MarhaleMoghavematModel> moghavematNormalList = new DbSupervisor(context).getFormTestMoghavematNormal(formTestsModelSynce.get(0).getId());

            JSONArray jsonArrayMoghavematNormal=new JSONArray();

            for (int J=0;J<moghavematNormalList.size();J++){

                JSONObject row=new JSONObject();

                row.put("darsadeBareVarede",moghavematNormalList.get(J).getDarsadeBareVarede());
                row.put("mizaneBareVarede",moghavematNormalList.get(J).getMizaneBareVarede());
                row.put("taghireMakaneRasePaye",moghavematNormalList.get(J).getTaghireMakaneRasePaye());
                row.put("tedadVaNoeTarakHa",moghavematNormalList.get(J).getTedadVaNoeTarakHa());

                jsonArrayMoghavematNormal.put(row);
            }

            jsonObject.put("marhaleMoghavematNormalRows",jsonArrayMoghavematNormal);

            // Second stage of the same form, read with a separate DbSupervisor instance and added
            // under its own key.
            ArrayList<MarhaleMoghavematModel> marhaleMoghavematertejaeis = new DbSupervisor(context).getFormTestMoghavematertejai(formTestsModelSynce.get(0).getId());

            JSONArray marhaleMoghavematertejaeiRows=new JSONArray();

            for (int J=0;J<marhaleMoghavematertejaeis.size();J++){

                JSONObject row=new JSONObject();

                row.put("darsadeBareVarede",marhaleMoghavematertejaeis.get(J).getDarsadeBareVarede());
                row.put("mizaneBareVarede",marhaleMoghavematertejaeis.get(J).getMizaneBareVarede());
                row.put("taghireMakaneRasePaye",marhaleMoghavematertejaeis.get(J).getTaghireMakaneRasePaye());
                row.put("tedadVaNoeTarakHa",marhaleMoghavematertejaeis.get(J).getTedadVaNoeTarakHa());

                marhaleMoghavematertejaeiRows.put(row);
            }

            jsonObject.put("marhaleMoghavematErtejaeiRows",marhaleMoghavematertejaeiRows);


            // Last of the three stages; the log below prints the three lists themselves, not their
            // sizes.
            ArrayList<MarhaleMoghavematModel> marhaleMoghavematNahaeis = new DbSupervisor(context).getFormTestMoghavematNahai(formTestsModelSynce.get(0).getId());

            JSONArray marhaleMoghavematNahaeiRows=new JSONArray();
            LazyLog.d("SizeMoghavemat",moghavematNormalList+" , "+marhaleMoghavematertejaeis+" , "+marhaleMoghavematNahaeis+" , ");
            for (int J=0;J<marhaleMoghavematNahaeis.size();J++){

                JSONObject row=new JSONObject();

                row.put("darsadeBareVarede",marhaleMoghavematNahaeis.get(J).getDarsadeBareVarede());
                row.put("mizaneBareVarede",marhaleMoghavematNahaeis.get(J).getMizaneBareVarede());
                row.put("taghireMakaneRasePaye",marhaleMoghavematNahaeis.get(J).getTaghireMakaneRasePaye());
                row.put("tedadVaNoeTarakHa",marhaleMoghavematNahaeis.get(J).getTedadVaNoeTarakHa());

                marhaleMoghavematNahaeiRows.put(row);
            }

            jsonObject.put("marhaleMoghavematNahaeiRows",marhaleMoghavematNahaeiRows);

            // The nested arrays are written out inside one JSON object, so the server receives the
            // form and all three stages in a single body.
            return jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
