/*
 * Holds string constants: BASE_API, which ApiManager.createService uses as its default base URL,
 * several relative path fragments, and one standalone absolute page address.
 */
package com.briretra.clock.mvvm.Data;

public interface Api {

    String recordNumberUrl="https://beian.miit.gov.cn/#/Integrated/index";

    String BASE_API = "https://api-server.example/"+"api/";
    String initializeNzds="Initialize/InitializeNzds";//获取初始化数据
    String adControl="Initialize/AdvertisementControllerBak";//获取广告相关配置
    String aliTtsTokenUrl="Voice_Token/getToken";//获取阿里TTS的Token
    String englishAudioUrl="Voice_Files/getVoiceFiles";//获取在线OSS文件地址

}
