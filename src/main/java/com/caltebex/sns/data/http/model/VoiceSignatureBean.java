package com.caltebex.sns.data.http.model;

import java.util.List;

public class VoiceSignatureBean {
    private List<String> texts;

    public List<String> getTexts() {
        return texts;
    }
}
