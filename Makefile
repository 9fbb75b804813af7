# Compiles the app's classes and links its resources under R.java's ids; `make test` checks the app.
V := 14-robolectric-10818077
JAR := $(HOME)/.m2/repository/org/robolectric/android-all/$(V)/android-all-$(V).jar
P := com.garmedor.education18994
SRC := src/main/java/com/garmedor/education18994

all: build/app.apk

$(JAR):
	mvn -q dependency:get -Dartifact=org.robolectric:android-all:$(V)

# One stable id a field of R; style names stand there with dots.
build/ids.txt: $(SRC)/R.java
	mkdir -p build
	awk '/ class /{t=$$5} / int /{n=$$4; sub(/Base_/,"Base.",n); sub(/Theme_/,"Theme.",n); printf "$(P):%s/%s = 0x%x\n",t,n,$$6}' $< | sort > $@

build/app.apk: $(JAR) build/ids.txt src/main/AndroidManifest.xml $(shell find src/main/res $(SRC))
	javac -cp $(JAR) -d build $(SRC)/*.java
	aapt2 compile --dir src/main/res -o build/res.zip
	aapt2 link -I $(JAR) --manifest src/main/AndroidManifest.xml --stable-ids build/ids.txt -o $@ build/res.zip

test: all
	@p=0; f=0; \
	if aapt2 dump resources build/app.apk | awk '$$1=="resource"{print "$(P):"$$3" = "$$2}' | sort | diff - build/ids.txt; \
	then p=1; else f=1; echo "resources differ from R.java"; fi; \
	if aapt2 dump badging build/app.apk | grep -q "launchable-activity: name='$(P).MainActivity'"; \
	then p=$$((p+1)); else f=$$((f+1)); echo "the launcher does not start MainActivity"; fi; \
	echo "$$p passed, $$f failed"; [ $$f = 0 ]

.PHONY: all test
