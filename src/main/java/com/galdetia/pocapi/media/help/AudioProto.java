package com.galdetia.pocapi.media.help;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class AudioProto {
    private static final Descriptors.Descriptor internal_static_terminal_audio_Req_AudioList_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_terminal_audio_Req_AudioList_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u0017proto/audio_proto.proto\u0012\u000eterminal.audio\"[\n\rReq_AudioList\u0012\u000b\n\u0003uid\u0018\u0001 \u0001(\r\u0012\u000b\n\u0003gid\u0018\u0002 \u0001(\r\u0012\f\n\u0004page\u0018\u0003 \u0001(\r\u0012\u0010\n\bpageSize\u0018\u0004 \u0001(\r\u0012\u0010\n\blastTime\u0018\u0005 \u0001(\u0004B*\n\u001ccom.shanli.pocapi.media.helpB\nAudioProto"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                AudioProto.descriptor = fileDescriptor;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_terminal_audio_Req_AudioList_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_terminal_audio_Req_AudioList_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_terminal_audio_Req_AudioList_descriptor, new String[]{"Uid", "Gid", "Page", "PageSize", "LastTime"});
    }

    private AudioProto() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public interface Req_AudioListOrBuilder extends MessageOrBuilder {
        int getGid();

        long getLastTime();

        int getPage();

        int getPageSize();

        int getUid();

        boolean hasGid();

        boolean hasLastTime();

        boolean hasPage();

        boolean hasPageSize();

        boolean hasUid();
    }

    public static final class Req_AudioList extends GeneratedMessageV3 implements Req_AudioListOrBuilder {
        public static final int GID_FIELD_NUMBER = 2;
        public static final int LASTTIME_FIELD_NUMBER = 5;
        public static final int PAGESIZE_FIELD_NUMBER = 4;
        public static final int PAGE_FIELD_NUMBER = 3;
        public static final int UID_FIELD_NUMBER = 1;
        private static final Req_AudioList DEFAULT_INSTANCE = new Req_AudioList();
        @Deprecated
        public static final Parser<Req_AudioList> PARSER = new AbstractParser<Req_AudioList>() {
            @Override
            public Req_AudioList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Req_AudioList(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private long lastTime_;
        private byte memoizedIsInitialized;
        private int pageSize_;
        private int page_;
        private int gid_;
        private int uid_;

        private Req_AudioList(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private Req_AudioList() {
            this.memoizedIsInitialized = -1;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private Req_AudioList(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry != null) {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag != 8) {
                                    if (tag == 16) {
                                        this.bitField0_ |= 2;
                                        this.gid_ = input.readUInt32();
                                    } else if (tag != 24) {
                                        if (tag != 32) {
                                            if (tag == 40) {
                                                this.bitField0_ |= 16;
                                                this.lastTime_ = input.readUInt64();
                                            } else if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                                done = true;
                                            }
                                        } else {
                                            this.bitField0_ |= 8;
                                            this.pageSize_ = input.readUInt32();
                                        }
                                    } else {
                                        this.bitField0_ |= 4;
                                        this.page_ = input.readUInt32();
                                    }
                                } else {
                                    this.bitField0_ |= 1;
                                    this.uid_ = input.readUInt32();
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e2) {
                            throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                        }
                    } catch (Throwable th) {
                        this.unknownFields = unknownFields.build();
                        makeExtensionsImmutable();
                        throw th;
                    }
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AudioProto.internal_static_terminal_audio_Req_AudioList_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AudioProto.internal_static_terminal_audio_Req_AudioList_fieldAccessorTable.ensureFieldAccessorsInitialized(Req_AudioList.class, Builder.class);
        }

        public boolean hasUid() {
            return (this.bitField0_ & 1) != 0;
        }

        public int getUid() {
            return this.uid_;
        }

        public boolean hasGid() {
            return (this.bitField0_ & 2) != 0;
        }

        public int getGid() {
            return this.gid_;
        }

        public boolean hasPage() {
            return (this.bitField0_ & 4) != 0;
        }

        public int getPage() {
            return this.page_;
        }

        public boolean hasPageSize() {
            return (this.bitField0_ & 8) != 0;
        }

        public int getPageSize() {
            return this.pageSize_;
        }

        public boolean hasLastTime() {
            return (this.bitField0_ & 16) != 0;
        }

        public long getLastTime() {
            return this.lastTime_;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeUInt32(1, this.uid_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeUInt32(2, this.gid_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeUInt32(3, this.page_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeUInt32(4, this.pageSize_);
            }
            if ((this.bitField0_ & 16) != 0) {
                output.writeUInt64(5, this.lastTime_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) != 0) {
                size2 = 0 + CodedOutputStream.computeUInt32Size(1, this.uid_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size2 += CodedOutputStream.computeUInt32Size(2, this.gid_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size2 += CodedOutputStream.computeUInt32Size(3, this.page_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size2 += CodedOutputStream.computeUInt32Size(4, this.pageSize_);
            }
            if ((this.bitField0_ & 16) != 0) {
                size2 += CodedOutputStream.computeUInt64Size(5, this.lastTime_);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Req_AudioList)) {
                return super.equals(obj);
            }
            Req_AudioList other = (Req_AudioList) obj;
            if (hasUid() != other.hasUid()) {
                return false;
            }
            if ((!hasUid() || getUid() == other.getUid()) && hasGid() == other.hasGid()) {
                if ((!hasGid() || getGid() == other.getGid()) && hasPage() == other.hasPage()) {
                    if ((!hasPage() || getPage() == other.getPage()) && hasPageSize() == other.hasPageSize()) {
                        if ((!hasPageSize() || getPageSize() == other.getPageSize()) && hasLastTime() == other.hasLastTime()) {
                            if ((!hasLastTime() || getLastTime() == other.getLastTime()) && this.unknownFields.equals(other.unknownFields)) {
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = 779 + getDescriptor().hashCode();
            if (hasUid()) {
                hash = (((hash * 37) + 1) * 53) + getUid();
            }
            if (hasGid()) {
                hash = (((hash * 37) + 2) * 53) + getGid();
            }
            if (hasPage()) {
                hash = (((hash * 37) + 3) * 53) + getPage();
            }
            if (hasPageSize()) {
                hash = (((hash * 37) + 4) * 53) + getPageSize();
            }
            if (hasLastTime()) {
                hash = (((hash * 37) + 5) * 53) + Internal.hashLong(getLastTime());
            }
            int hash2 = (hash * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }

        public static Req_AudioList parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Req_AudioList parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Req_AudioList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Req_AudioList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Req_AudioList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Req_AudioList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Req_AudioList parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Req_AudioList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Req_AudioList parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Req_AudioList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Req_AudioList parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Req_AudioList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Req_AudioList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static Req_AudioList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Req_AudioList> parser() {
            return PARSER;
        }

        @Override
        public Parser<Req_AudioList> getParserForType() {
            return PARSER;
        }

        @Override
        public Req_AudioList getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements Req_AudioListOrBuilder {
            private int bitField0_;
            private int gid_;
            private long lastTime_;
            private int pageSize_;
            private int page_;
            private int uid_;

            public static final Descriptors.Descriptor getDescriptor() {
                return AudioProto.internal_static_terminal_audio_Req_AudioList_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AudioProto.internal_static_terminal_audio_Req_AudioList_fieldAccessorTable.ensureFieldAccessorsInitialized(Req_AudioList.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = Req_AudioList.alwaysUseFieldBuilders;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.uid_ = 0;
                int i = this.bitField0_ & -2;
                this.bitField0_ = i;
                this.gid_ = 0;
                int i2 = i & -3;
                this.bitField0_ = i2;
                this.page_ = 0;
                int i3 = i2 & -5;
                this.bitField0_ = i3;
                this.pageSize_ = 0;
                int i4 = i3 & -9;
                this.bitField0_ = i4;
                this.lastTime_ = 0L;
                this.bitField0_ = i4 & -17;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return AudioProto.internal_static_terminal_audio_Req_AudioList_descriptor;
            }

            @Override
            public Req_AudioList getDefaultInstanceForType() {
                return Req_AudioList.getDefaultInstance();
            }

            @Override
            public Req_AudioList build() {
                Req_AudioList result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException((Message) result);
            }

            @Override
            public Req_AudioList buildPartial() {
                Req_AudioList result = new Req_AudioList(this);
                int bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((bitField0_ & 1) != 0) {
                    result.uid_ = this.uid_;
                    to_bitField0_ = 0 | 1;
                }
                if ((bitField0_ & 2) != 0) {
                    result.gid_ = this.gid_;
                    to_bitField0_ |= 2;
                }
                if ((bitField0_ & 4) != 0) {
                    result.page_ = this.page_;
                    to_bitField0_ |= 4;
                }
                if ((bitField0_ & 8) != 0) {
                    result.pageSize_ = this.pageSize_;
                    to_bitField0_ |= 8;
                }
                if ((bitField0_ & 16) != 0) {
                    result.lastTime_ = this.lastTime_;
                    to_bitField0_ |= 16;
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Req_AudioList) {
                    return mergeFrom((Req_AudioList) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Req_AudioList other) {
                if (other == Req_AudioList.getDefaultInstance()) {
                    return this;
                }
                if (other.hasUid()) {
                    setUid(other.getUid());
                }
                if (other.hasGid()) {
                    setGid(other.getGid());
                }
                if (other.hasPage()) {
                    setPage(other.getPage());
                }
                if (other.hasPageSize()) {
                    setPageSize(other.getPageSize());
                }
                if (other.hasLastTime()) {
                    setLastTime(other.getLastTime());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Req_AudioList parsedMessage = null;
                try {
                    try {
                        Req_AudioList parsedMessage2 = (Req_AudioList) Req_AudioList.PARSER.parsePartialFrom(input, extensionRegistry);
                        if (parsedMessage2 != null) {
                            mergeFrom(parsedMessage2);
                        }
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (Req_AudioList) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
            }

            @Override
            public boolean hasUid() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public int getUid() {
                return this.uid_;
            }

            public Builder setUid(int value) {
                this.bitField0_ |= 1;
                this.uid_ = value;
                onChanged();
                return this;
            }

            public Builder clearUid() {
                this.bitField0_ &= -2;
                this.uid_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasGid() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public int getGid() {
                return this.gid_;
            }

            public Builder setGid(int value) {
                this.bitField0_ |= 2;
                this.gid_ = value;
                onChanged();
                return this;
            }

            public Builder clearGid() {
                this.bitField0_ &= -3;
                this.gid_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasPage() {
                return (this.bitField0_ & 4) != 0;
            }

            @Override
            public int getPage() {
                return this.page_;
            }

            public Builder setPage(int value) {
                this.bitField0_ |= 4;
                this.page_ = value;
                onChanged();
                return this;
            }

            public Builder clearPage() {
                this.bitField0_ &= -5;
                this.page_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasPageSize() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public int getPageSize() {
                return this.pageSize_;
            }

            public Builder setPageSize(int value) {
                this.bitField0_ |= 8;
                this.pageSize_ = value;
                onChanged();
                return this;
            }

            public Builder clearPageSize() {
                this.bitField0_ &= -9;
                this.pageSize_ = 0;
                onChanged();
                return this;
            }

            @Override
            public boolean hasLastTime() {
                return (this.bitField0_ & 16) != 0;
            }

            @Override
            public long getLastTime() {
                return this.lastTime_;
            }

            public Builder setLastTime(long value) {
                this.bitField0_ |= 16;
                this.lastTime_ = value;
                onChanged();
                return this;
            }

            public Builder clearLastTime() {
                this.bitField0_ &= -17;
                this.lastTime_ = 0L;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
