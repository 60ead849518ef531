/*
 * One product Q&A entry: the question title, the answer text and a list of AnswerImagePOJO images,
 * each carrying its own URL and proportion.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品问答
 */
public class AnswerAndQuestionPOJO implements Serializable {
    private String title;
    private String answer;
    private List<AnswerImagePOJO> imgList;

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

    public List<AnswerImagePOJO> getImgList() {
        return imgList;
    }
}
