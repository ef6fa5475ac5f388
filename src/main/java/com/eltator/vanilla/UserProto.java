package com.eltator.vanilla;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * 用户信息Proto类
 */
public final class UserProto {
    
    private UserProto() {
        // 防止实例化
    }
    
    /**
     * 注册所有扩展
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
        // 空实现
    }
    
    /**
     * 本地用户信息类
     */
    public static final class LocalUser extends
            GeneratedMessageLite<LocalUser,
            LocalUser.Builder> implements LocalUserOrBuilder {
        
        public static final int USER_TOKEN_FIELD_NUMBER = 1;
        
        private String userToken_;
        
        @Override
        public String getUserToken() {
            return userToken_;
        }
        
        @Override
        public ByteString getUserTokenBytes() {
            return ByteString.copyFromUtf8(userToken_);
        }
        
        private void setUserToken(String value) {
            Objects.requireNonNull(value);
            userToken_ = value;
        }
        
        private void clearUserToken() {
            userToken_ = getDefaultInstance().getUserToken();
        }
        
        private void setUserTokenBytes(ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);
            userToken_ = value.toStringUtf8();
        }
        
        public static final int USER_ID_FIELD_NUMBER = 2;
        
        private String userId_;
        
        @Override
        public String getUserId() {
            return userId_;
        }
        
        @Override
        public ByteString getUserIdBytes() {
            return ByteString.copyFromUtf8(userId_);
        }
        
        private void setUserId(String value) {
            Objects.requireNonNull(value);
            userId_ = value;
        }
        
        private void clearUserId() {
            userId_ = getDefaultInstance().getUserId();
        }
        
        private void setUserIdBytes(ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);
            userId_ = value.toStringUtf8();
        }
        
        public static final int HEAD_PORTRAIT_FIELD_NUMBER = 3;
        
        private String headPortrait_;
        
        @Override
        public String getHeadPortrait() {
            return headPortrait_;
        }
        
        @Override
        public ByteString getHeadPortraitBytes() {
            return ByteString.copyFromUtf8(headPortrait_);
        }
        
        private void setHeadPortrait(String value) {
            Objects.requireNonNull(value);
            headPortrait_ = value;
        }
        
        private void clearHeadPortrait() {
            headPortrait_ = getDefaultInstance().getHeadPortrait();
        }
        
        private void setHeadPortraitBytes(ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);
            headPortrait_ = value.toStringUtf8();
        }
        
        public static final int NICK_NAME_FIELD_NUMBER = 4;
        
        private String nickName_;
        
        @Override
        public String getNickName() {
            return nickName_;
        }
        
        @Override
        public ByteString getNickNameBytes() {
            return ByteString.copyFromUtf8(nickName_);
        }
        
        private void setNickName(String value) {
            Objects.requireNonNull(value);
            nickName_ = value;
        }
        
        private void clearNickName() {
            nickName_ = getDefaultInstance().getNickName();
        }
        
        private void setNickNameBytes(ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);
            nickName_ = value.toStringUtf8();
        }
        
        public static final int PHONE_FIELD_NUMBER = 5;
        
        private String phone_;
        
        @Override
        public String getPhone() {
            return phone_;
        }
        
        @Override
        public ByteString getPhoneBytes() {
            return ByteString.copyFromUtf8(phone_);
        }
        
        private void setPhone(String value) {
            Objects.requireNonNull(value);
            phone_ = value;
        }
        
        private void clearPhone() {
            phone_ = getDefaultInstance().getPhone();
        }
        
        private void setPhoneBytes(ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);
            phone_ = value.toStringUtf8();
        }
        
        public static final int ISBINDBILIBILI_FIELD_NUMBER = 6;
        
        private boolean isBindBilibili_;
        
        @Override
        public boolean getIsBindBilibili() {
            return isBindBilibili_;
        }
        
        private void setIsBindBilibili(boolean value) {
            isBindBilibili_ = value;
        }
        
        private void clearIsBindBilibili() {
            isBindBilibili_ = false;
        }
        
        public static final int OPENID_FIELD_NUMBER = 7;
        
        private String openId_;
        
        @Override
        public String getOpenId() {
            return openId_;
        }
        
        @Override
        public ByteString getOpenIdBytes() {
            return ByteString.copyFromUtf8(openId_);
        }
        
        private void setOpenId(String value) {
            Objects.requireNonNull(value);
            openId_ = value;
        }
        
        private void clearOpenId() {
            openId_ = getDefaultInstance().getOpenId();
        }
        
        private void setOpenIdBytes(ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);
            openId_ = value.toStringUtf8();
        }
        
        public static final int ACCOUNT_BALANCE_FIELD_NUMBER = 8;
        
        private String accountBalance_;
        
        @Override
        public String getAccountBalance() {
            return accountBalance_;
        }
        
        @Override
        public ByteString getAccountBalanceBytes() {
            return ByteString.copyFromUtf8(accountBalance_);
        }
        
        private void setAccountBalance(String value) {
            Objects.requireNonNull(value);
            accountBalance_ = value;
        }
        
        private void clearAccountBalance() {
            accountBalance_ = getDefaultInstance().getAccountBalance();
        }
        
        private void setAccountBalanceBytes(ByteString value) {
            Objects.requireNonNull(value);
            checkByteStringIsUtf8(value);
            accountBalance_ = value.toStringUtf8();
        }
        
        public static final int LOGIN_OR_REGISTER_FIELD_NUMBER = 9;
        
        private int loginOrRegister_;
        
        @Override
        public int getLoginOrRegister() {
            return loginOrRegister_;
        }
        
        private void setLoginOrRegister(int value) {
            loginOrRegister_ = value;
        }
        
        private void clearLoginOrRegister() {
            loginOrRegister_ = 0;
        }
        
        private LocalUser() {
            userToken_ = "";
            userId_ = "";
            headPortrait_ = "";
            nickName_ = "";
            phone_ = "";
            openId_ = "";
            accountBalance_ = "";
        }
        
        public static LocalUser parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        
        public static LocalUser parseFrom(ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                extensionRegistry);
        }
        
        public static LocalUser parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        
        public static LocalUser parseFrom(ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                extensionRegistry);
        }
        
        public static LocalUser parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        
        public static LocalUser parseFrom(byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                extensionRegistry);
        }
        
        public static LocalUser parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        
        public static LocalUser parseFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
                extensionRegistry);
        }
        
        public static LocalUser parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        
        public static LocalUser parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
                extensionRegistry);
        }
        
        public static LocalUser parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static LocalUser parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input,
                extensionRegistry);
        }
        
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }
        
        public static Builder newBuilder(LocalUser prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }
        
        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0,
                Object arg1) {
            switch (method) {
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_MUTABLE_INSTANCE:
                    return new LocalUser();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {
                        "userToken_", "userId_", "headPortrait_", "nickName_", "phone_",
                        "isBindBilibili_", "openId_", "accountBalance_", "loginOrRegister_"};
                    return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0007\u0007\u0208\b\u0208\t\u0004",
                        objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<LocalUser> parser = PARSER;
                    if (parser == null) {
                        synchronized (LocalUser.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }
        
        private static final LocalUser DEFAULT_INSTANCE;
        private static volatile Parser<LocalUser> PARSER;
        
        static {
            LocalUser instance = new LocalUser();
            DEFAULT_INSTANCE = instance;
            GeneratedMessageLite.registerDefaultInstance(LocalUser.class,
                instance);
        }
        
        public static LocalUser getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        
        public static Parser<LocalUser> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        
        /**
         * Builder类
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<LocalUser, Builder> implements
                LocalUserOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
            
            @Override
            public String getUserToken() {
                return instance.getUserToken();
            }
            
            @Override
            public ByteString getUserTokenBytes() {
                return instance.getUserTokenBytes();
            }
            
            public Builder setUserToken(String value) {
                copyOnWrite();
                instance.setUserToken(value);
                return this;
            }
            
            public Builder clearUserToken() {
                copyOnWrite();
                instance.clearUserToken();
                return this;
            }
            
            public Builder setUserTokenBytes(ByteString value) {
                copyOnWrite();
                instance.setUserTokenBytes(value);
                return this;
            }
            
            @Override
            public String getUserId() {
                return instance.getUserId();
            }
            
            @Override
            public ByteString getUserIdBytes() {
                return instance.getUserIdBytes();
            }
            
            public Builder setUserId(String value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }
            
            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }
            
            public Builder setUserIdBytes(ByteString value) {
                copyOnWrite();
                instance.setUserIdBytes(value);
                return this;
            }
            
            @Override
            public String getHeadPortrait() {
                return instance.getHeadPortrait();
            }
            
            @Override
            public ByteString getHeadPortraitBytes() {
                return instance.getHeadPortraitBytes();
            }
            
            public Builder setHeadPortrait(String value) {
                copyOnWrite();
                instance.setHeadPortrait(value);
                return this;
            }
            
            public Builder clearHeadPortrait() {
                copyOnWrite();
                instance.clearHeadPortrait();
                return this;
            }
            
            public Builder setHeadPortraitBytes(ByteString value) {
                copyOnWrite();
                instance.setHeadPortraitBytes(value);
                return this;
            }
            
            @Override
            public String getNickName() {
                return instance.getNickName();
            }
            
            @Override
            public ByteString getNickNameBytes() {
                return instance.getNickNameBytes();
            }
            
            public Builder setNickName(String value) {
                copyOnWrite();
                instance.setNickName(value);
                return this;
            }
            
            public Builder clearNickName() {
                copyOnWrite();
                instance.clearNickName();
                return this;
            }
            
            public Builder setNickNameBytes(ByteString value) {
                copyOnWrite();
                instance.setNickNameBytes(value);
                return this;
            }
            
            @Override
            public String getPhone() {
                return instance.getPhone();
            }
            
            @Override
            public ByteString getPhoneBytes() {
                return instance.getPhoneBytes();
            }
            
            public Builder setPhone(String value) {
                copyOnWrite();
                instance.setPhone(value);
                return this;
            }
            
            public Builder clearPhone() {
                copyOnWrite();
                instance.clearPhone();
                return this;
            }
            
            public Builder setPhoneBytes(ByteString value) {
                copyOnWrite();
                instance.setPhoneBytes(value);
                return this;
            }
            
            @Override
            public boolean getIsBindBilibili() {
                return instance.getIsBindBilibili();
            }
            
            public Builder setIsBindBilibili(boolean value) {
                copyOnWrite();
                instance.setIsBindBilibili(value);
                return this;
            }
            
            public Builder clearIsBindBilibili() {
                copyOnWrite();
                instance.clearIsBindBilibili();
                return this;
            }
            
            @Override
            public String getOpenId() {
                return instance.getOpenId();
            }
            
            @Override
            public ByteString getOpenIdBytes() {
                return instance.getOpenIdBytes();
            }
            
            public Builder setOpenId(String value) {
                copyOnWrite();
                instance.setOpenId(value);
                return this;
            }
            
            public Builder clearOpenId() {
                copyOnWrite();
                instance.clearOpenId();
                return this;
            }
            
            public Builder setOpenIdBytes(ByteString value) {
                copyOnWrite();
                instance.setOpenIdBytes(value);
                return this;
            }
            
            @Override
            public String getAccountBalance() {
                return instance.getAccountBalance();
            }
            
            @Override
            public ByteString getAccountBalanceBytes() {
                return instance.getAccountBalanceBytes();
            }
            
            public Builder setAccountBalance(String value) {
                copyOnWrite();
                instance.setAccountBalance(value);
                return this;
            }
            
            public Builder clearAccountBalance() {
                copyOnWrite();
                instance.clearAccountBalance();
                return this;
            }
            
            public Builder setAccountBalanceBytes(ByteString value) {
                copyOnWrite();
                instance.setAccountBalanceBytes(value);
                return this;
            }
            
            @Override
            public int getLoginOrRegister() {
                return instance.getLoginOrRegister();
            }
            
            public Builder setLoginOrRegister(int value) {
                copyOnWrite();
                instance.setLoginOrRegister(value);
                return this;
            }
            
            public Builder clearLoginOrRegister() {
                copyOnWrite();
                instance.clearLoginOrRegister();
                return this;
            }
        }
    }
    
    /**
     * LocalUser接口
     */
    public interface LocalUserOrBuilder extends
            MessageLiteOrBuilder {
        
        String getUserToken();
        
        ByteString getUserTokenBytes();
        
        String getUserId();
        
        ByteString getUserIdBytes();
        
        String getHeadPortrait();
        
        ByteString getHeadPortraitBytes();
        
        String getNickName();
        
        ByteString getNickNameBytes();
        
        String getPhone();
        
        ByteString getPhoneBytes();
        
        boolean getIsBindBilibili();
        
        String getOpenId();
        
        ByteString getOpenIdBytes();
        
        String getAccountBalance();
        
        ByteString getAccountBalanceBytes();
        
        int getLoginOrRegister();
        
        // MessageLiteOrBuilder 接口方法
        @Override
        MessageLite getDefaultInstanceForType();
        @Override
        boolean isInitialized();
    }
}
