/*
 * Terms-of-service screen shown inside the login activity. It inflates either a standard or a
 * Europe layout depending on a string resource, loads two terms pages from the SDK host into
 * WebViews, and collects consent through two or three checkboxes plus an optional message switch.
 * Checkbox listeners keep Constants.TERMS_AGREE in SP in step with the boxes. The agree button
 * requires every required box, saves the flag, pops this fragment and resumes the hosting
 * XDWayLoginActivity. Back presses are consumed and turned into a quit prompt.
 */
package com.soldevel.passport.xdsdk.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.CometOptions;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.Utils;
import com.soldevel.passport.xdsdk.wight.MyWebChromeClient;

import java.util.Locale;

public class XDTermsFragment extends Fragment implements View.OnClickListener, FragmentBackHandler {
    private final String TAG = "XDTermsFragment";
    WebView webView1;
    WebView webView2;
    CheckBox terms1;
    CheckBox terms2;
    CheckBox terms3;
    CheckBox termsFirebase;
    Button agree;
    TextView tvTitle1, tvTitle2;
    /**
     * Root view inflated in onCreateView; every findViewById in initView searches it.
     */
    View  view;
    /**
     * True when the "isUserCenter" argument is set, in which case all terms boxes start checked.
     */
    boolean isFromUserCenter = false;
    /**
     * Set once in onCreateView from the txwy_show_europe_terms resource; it drives the layout,
     * checkbox texts, button label and whether a toast is shown when the boxes are incomplete.
     */
    boolean isShowEuropeTerms = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only the exact string "true" selects the Europe layout; a missing resource gives "" and
        // the standard layout.
        if (TextUtils.equals(XDHelper.getThirdParty(getActivity(),"txwy_show_europe_terms"), "true")) {
            isShowEuropeTerms = true;
            view = inflater.inflate(XDHelper.getIdentifier(getActivity(), "txwy_terms_fragment_europe", "layout"), container, false);
        } else {
            isShowEuropeTerms = false;
            view = inflater.inflate(XDHelper.getIdentifier(getActivity(), "txwy_terms_fragment", "layout"), container, false);
        }
        // Language defaults to "en" here, while the URL built in initView reads it with "" as the
        // default.
        CometUtility.setLanguage(getActivity(),SP.getString(getActivity(), Constants.LANGUAGE, "en"));
        Bundle bundle = getArguments();
        if(bundle != null) {
            isFromUserCenter = bundle.getBoolean("isUserCenter");
        }
        // initView must run before initListener, which attaches to the fields initView assigns.
        initView();
        initListener();
        return view;
    }

    @Override
    public void onClick(View view) {
        // Checkbox clicks also arrive here through initListener but match no branch; only the
        // agree button acts.
        int id = view.getId();
        if (id == agree.getId()) {
            // terms3 counts only when the layout contains it.
            if(terms1.isChecked()&&terms2.isChecked() && isTerms3Cheked()){
                SP.putBoolean(getActivity(), Constants.TERMS_AGREE, true);
                getFragmentManager().popBackStack();
                ((XDWayLoginActivity) getActivity()).onResume();
            }else {
                // With the Europe layout, a press without all boxes checked does nothing visible.
                if (!isShowEuropeTerms) {
                    XDHelper.showToastByLocale(getActivity(), "TXWY_PLEASE_CHECK_TERMS");
                }
            }
        }
    }

    private boolean isTerms3Cheked() {
        // A layout without cbTerms3 treats that box as accepted.
        return terms3 == null ? true : terms3.isChecked();
    }


    private void initView() {
        terms1 = (CheckBox) view.findViewById(XDHelper.getIdentifier(getActivity(),"cbTerms1", "id"));
        terms2 = (CheckBox) view.findViewById(XDHelper.getIdentifier(getActivity(),"cbTerms2", "id"));
        terms3 = (CheckBox) view.findViewById(XDHelper.getIdentifier(getActivity(),"cbTerms3", "id"));
        termsFirebase = (CheckBox) view.findViewById(XDHelper.getIdentifier(getActivity(),"cbTermsFirebase", "id"));
        agree=(Button)view.findViewById(XDHelper.getIdentifier(getActivity(),"btnAgree","id"));

        ProgressBar mProgressBar1=(ProgressBar)view.findViewById(XDHelper.getIdentifier(getActivity(),"mProgressBar1","id"));
        ProgressBar mProgressBar2=(ProgressBar)view.findViewById(XDHelper.getIdentifier(getActivity(),"mProgressBar2","id"));

        tvTitle1 = (TextView) view.findViewById(XDHelper.getIdentifier(getActivity(),"tvTitle1","id"));
        tvTitle2 = (TextView) view.findViewById(XDHelper.getIdentifier(getActivity(),"tvTitle2","id"));
        // Both titles are hidden whenever the layout has them.
        if (tvTitle1 != null) tvTitle1.setVisibility(View.GONE);
        if (tvTitle2 != null) tvTitle2.setVisibility(View.GONE);

        // The Europe texts also need terms3; a Europe layout lacking it falls through to the
        // standard texts. Each format string takes the company name as its argument, and terms2
        // keeps the text from the layout.
        if (isShowEuropeTerms && terms3 != null) {
            String company = getActivity().getResources().getString(
                    XDHelper.getIdentifier(getActivity(),"txwy_show_europe_terms_company", "string"));
            String termsPrivacy = getActivity().getResources().getString(
                    XDHelper.getIdentifier(getActivity(),"txwy_term_europe_checks_privacy", "string"));

            String checksBoxPrivacy = String.format(termsPrivacy, company);
            terms1.setText(checksBoxPrivacy);

            String termsData = getActivity().getResources().getString(
                    XDHelper.getIdentifier(getActivity(),"txwy_term_europe_checks_data", "string"));
            String checksBoxData = String.format(termsData, company);
            terms3.setText(checksBoxData);
        } else {
            // terms1/terms2 checkbox text
            terms1.setText(XDHelper.getIdentifier(getActivity(),"TERMS_CHECK", "string"));
            // setText with an int loads the string resource with that id, so both boxes show
            // TERMS_CHECK.
            terms2.setText(XDHelper.getIdentifier(getActivity(),"TERMS_CHECK", "string"));
        }

        // These boxes are checked before their listeners are attached below, so no TERMS_AGREE
        // write happens here.
        if(isFromUserCenter){
            terms1.setChecked(true);
            terms2.setChecked(true);
            if (terms3 != null) terms3.setChecked(true);
        }

        if (termsFirebase != null) {
            String firebaseChecked = XDHelper.getThirdParty(getActivity(),"txwy_terms_default_checked_firebase");
            // The message switch starts on unless the resource is exactly "false", and the switch
            // is applied at once. As with the terms boxes, setChecked runs before the listener
            // exists, so it does not trigger a second call.
            if (TextUtils.equals(firebaseChecked, "false")) {
                // not check for default
                SDKTxwyPassport.firebaseMessageSwitch(getActivity(), false);
            } else {
                // get switch of message server by default
                SDKTxwyPassport.firebaseMessageSwitch(getActivity(), true);
                if (termsFirebase != null)
                    termsFirebase.setChecked(true);
            }
            // After setup, every toggle of the box is mirrored to the message switch.
            termsFirebase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SDKTxwyPassport.firebaseMessageSwitch(getActivity(), isChecked);
                }
            });
        }
        // Each terms box listener clears TERMS_AGREE as soon as its box is unchecked, and sets it
        // once all required boxes are checked, without waiting for the agree button. For example,
        // with terms3 present and terms2 and terms3 checked, checking terms1 saves true;
        // unchecking any of them saves false.
        terms1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    SP.putBoolean(getActivity(), Constants.TERMS_AGREE, false);
                } else {
                    if (terms3 != null) {
                        if (terms2.isChecked() && terms3.isChecked())
                            SP.putBoolean(getActivity(), Constants.TERMS_AGREE, true);
                    } else {
                        if (terms2.isChecked())
                            SP.putBoolean(getActivity(), Constants.TERMS_AGREE, true);
                    }
                }
            }
        });
        terms2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    SP.putBoolean(getActivity(), Constants.TERMS_AGREE, false);
                } else {
                    if (terms3 != null) {
                        if (terms1.isChecked() && terms3.isChecked())
                            SP.putBoolean(getActivity(), Constants.TERMS_AGREE, true);
                    } else {
                        if (terms1.isChecked())
                            SP.putBoolean(getActivity(), Constants.TERMS_AGREE, true);
                    }

                }
            }
        });

        if (terms3 != null) {
            terms3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        SP.putBoolean(getActivity(), Constants.TERMS_AGREE, false);
                    } else {
                        if (terms1.isChecked() && terms2.isChecked())
                            SP.putBoolean(getActivity(), Constants.TERMS_AGREE, true);
                    }
                }
            });
        }

        agree.setText(XDHelper.getIdentifier(getActivity(),"TERMS_AGREE", "string"));
        if (isShowEuropeTerms) {
            // In the Europe layout, a literal label replaces the resource text.
            agree.setText("Confirm");
        }
        // webView2 takes the view with id webview1 and webView1 the one with id webview2, so the
        // type 1 page and mProgressBar1 belong to the view with id webview2.
        webView2 = (WebView) view.findViewById(XDHelper.getIdentifier(getActivity(),"webview1", "id"));
        webView1 = (WebView) view.findViewById(XDHelper.getIdentifier(getActivity(),"webview2", "id"));

        webView1.setWebChromeClient(new MyWebChromeClient(mProgressBar1));

        webView1.setBackgroundColor(0);
        webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.getSettings().setAppCacheEnabled(false);
        // Caching is turned off, so the terms are fetched again each time the screen opens.
        webView1.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView1.getSettings().setDatabaseEnabled(true);
        webView1.getSettings().setDomStorageEnabled(true);
        webView1.getSettings().setLoadWithOverviewMode(true);
        webView1.getSettings().setUseWideViewPort(false);
        webView1.getSettings().setSupportZoom(true);
        webView1.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        webView1.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 条款2
        webView2.setWebChromeClient(new MyWebChromeClient(mProgressBar2));

        webView2.setBackgroundColor(0);
        webView2.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView2.getSettings().setJavaScriptEnabled(true);
        webView2.getSettings().setAppCacheEnabled(false);
        webView2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView2.getSettings().setDatabaseEnabled(true);
        webView2.getSettings().setDomStorageEnabled(true);
        webView2.getSettings().setLoadWithOverviewMode(true);
        webView2.getSettings().setUseWideViewPort(false);
        webView2.getSettings().setSupportZoom(true);
        webView2.getSettings().setTextSize(WebSettings.TextSize.SMALLER);


        //统一用地址+appid+l(语言)+type(参数){1,2} 获取条款1、条款2
        String m_appid = SP.getString(getActivity(), Constants.APPID, "");
        String language = SP.getString(getActivity(), Constants.LANGUAGE, "");
        String post = String.format(Locale.CHINESE, "appid=%s&l=%s&type=", m_appid, language);
        String url = String.format(Locale.CHINESE, "https://%s/site/terms", CometOptions.getHost(getActivity()));
        String url_1 = url + "?" + post + "1";
        String url_2 = url + "?" + post  + "2";
        LogUtil.d_permission(TAG, url_1);
        LogUtil.d_permission(TAG, url_2);

        webView1.loadUrl(url_1);
        webView2.loadUrl(url_2);


        // in portrait, move the agree button below terms3
        if(!Utils.isHorizontal(getActivity()) && terms3 != null) {
            // In portrait, terms3 loses its LEFT_OF anchor; removeRule exists only from API 17, so
            // older versions go through addRule instead.
            RelativeLayout.LayoutParams terms3lp = (RelativeLayout.LayoutParams) terms3.getLayoutParams();
            if (terms3lp != null) {
                if (Build.VERSION.SDK_INT >= 17) {
                    terms3lp.removeRule(RelativeLayout.LEFT_OF);
                } else {
                    terms3lp.addRule(RelativeLayout.LEFT_OF, -1);
                }
            }

            // The button is then placed below terms3 and centred; ALIGN_PARENT_RIGHT is removed
            // only on API 17 and up.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) agree.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.addRule(RelativeLayout.BELOW, terms3.getId());
                if (Build.VERSION.SDK_INT >= 17) {
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                agree.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * The checkboxes and the button share onClick, which ignores everything except the button.
     */
    private void initListener() {
        terms1.setOnClickListener(this);
        terms2.setOnClickListener(this);
        if (terms3 != null) {
            terms3.setOnClickListener(this);
        }
        if (termsFirebase != null) {
            termsFirebase.setOnClickListener(this);
        }
        agree.setOnClickListener(this);
    }

    /**
     * Always returns true, so the back press never reaches default handling; the fragment stays
     * until the user answers.
     */
    @Override
    public boolean onBackPressed() {
        Dialog alertDialog = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).
                setMessage(getActivity().getString(XDHelper.getIdentifier(getActivity(),"MSG_QUIT_ALERT_INFO", "string"))).
                setPositiveButton(getActivity().getString(XDHelper.getIdentifier(getActivity(),"ERROR_CONFIRM", "string")),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // Confirming opens the home screen, which sends the app to the
                                // background without finishing the activity.
                                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                                homeIntent.addCategory(Intent.CATEGORY_HOME);
                                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(homeIntent);
                            }
                        }).setNegativeButton(getActivity().getString(XDHelper.getIdentifier(getActivity(),"MESSAGE_UPDATE_CANCEL", "string")),
                        new DialogInterface.OnClickListener() {


                            // Cancel only closes the dialog and leaves the terms screen showing.
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }
                ).create();

        alertDialog.show();
        return true;
    }
}
